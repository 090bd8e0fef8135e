/*
 * An EventBus message made of a type plus either a string or an object payload, depending on the
 * constructor used; the payload that is not set stays null.
 */
package com.welvatro.hm_cjml.eventbus;

/**
 * EventBus 传递的消息：类型，以及可选的文字内容（如个推的 client id）或对象
 */
public class EventBusModel {
	private EventBusConfig type;
	private String content;
	private Object object;

	public EventBusModel(EventBusConfig type) {
		this.type = type;
	}

	public EventBusModel(EventBusConfig type, String content) {
		this.type = type;
		this.content = content;
	}

	public EventBusModel(EventBusConfig type, Object object) {
		this.type = type;
		this.object = object;
	}

	public EventBusConfig getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public Object getObject() {
		return object;
	}
}
