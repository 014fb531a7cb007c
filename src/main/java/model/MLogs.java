/*
 * Plain holder for one row of the SMS deletion log.
 */
package model;

/**
 * 类描述：SMS日志对象
 */
public class MLogs {
    public int logsID;
    public String date;
    public String name;
    public String status;
    public String body;
    public String deleted;
}
