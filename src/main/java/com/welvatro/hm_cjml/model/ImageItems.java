/*
 * Holds one image with its id, small url and large url, created either from three strings or from
 * a JSON object with keys id, imgurl and imgurlbig. GoodGet builds its images list through the
 * JSON constructor.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 图片
 */
public class ImageItems extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String imgurl;
    private String imgurlbig;

    /**
     * Protected, so only subclasses and classes of this package can build an item without JSON;
     * values are stored as given.
     */
    protected ImageItems(String id, String imgurl, String imgurlbig) {
        this.id = id;
        this.imgurl = imgurl;
        this.imgurlbig = imgurlbig;
    }

    /**
     * A null object leaves all three fields null.
     */
    public ImageItems(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            try {
                id = get(jsonObject, "id");
                imgurl = get(jsonObject, "imgurl");
                imgurlbig = get(jsonObject, "imgurlbig");

                log_i(toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getImgurlbig() {
        return imgurlbig;
    }

    @Override
    public String toString() {
        return "ImageItems{" +
                "id='" + id + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", imgurlbig='" + imgurlbig + '\'' +
                '}';
    }
}
