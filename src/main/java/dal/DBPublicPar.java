package dal;

/**
 * 类描述：数据库参数。
 * 版本号改变时，旧表会被删除，并用新的表结构重新创建（见 Logs.onUpgrade）。
 */
public class DBPublicPar {
    /**
     * 每修改一次数据库结构后，把版本加一次。
     * */
    public static final int DBVersion=8;
}
