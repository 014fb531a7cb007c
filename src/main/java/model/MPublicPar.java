/*
 * Shared app types: a fragment visibility callback and the SMS box choices.
 */
package model;

/**
 * 类描述：公共参数变量
 */
public class MPublicPar {

    public interface MyFragmentInterface {
        void onFragmentBecomeVisible();
    }

    /**
     * 删除SMS的类型。
     */
    public enum SMSRange{All,Inbox,Sentbox,Outbox,Draft}

}
