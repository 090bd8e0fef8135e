// Stand-in for the Getui push SDK (com.igexin.sdk.message): a pass-through message as the SDK hands it
// to GTIntentService.onReceiveMessageData.
package com.igexin.sdk.message;

public class GTTransmitMessage {
	private String taskId;
	private String messageId;
	private byte[] payload;

	public GTTransmitMessage(String taskId, String messageId, byte[] payload) {
		this.taskId = taskId;
		this.messageId = messageId;
		this.payload = payload;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getMessageId() {
		return messageId;
	}

	public byte[] getPayload() {
		return payload;
	}
}
