/*
 * Holds a single order id read from a JSON object. A null object leaves the id null, and a
 * JSONException is rethrown as DataParseException after nothing has been logged.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class OrderAdd extends XtomObject implements Serializable {

    private String order_id;

    public OrderAdd(JSONObject jobject) throws DataParseException {
        super();
        if (null == jobject)
            return;
        try {
            // The JSON key is "orderid", with no underscore, while the field and getter use
            // order_id; renaming either side breaks the mapping.
            order_id = get(jobject, "orderid");
            log_i(toString());
        } catch (JSONException e) {
            throw new DataParseException(e);
        }
    }

    @Override
    public String toString() {
        return "OrderAdd{" +
                "order_id='" + order_id + '\'' +
                '}';
    }

    private static final long serialVersionUID = 1265819772736012294L;

    public String getOrder_id() {
        return order_id;
    }
}
