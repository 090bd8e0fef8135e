package push;

/**
 * 推送由个推（getui.PushDemoReceiver）接收；本类的类名只作它的日志标签
 */
public class MyPushMessageReceiver {
}
