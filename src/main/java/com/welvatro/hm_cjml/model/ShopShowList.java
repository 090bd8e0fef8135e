/*
 * Parses a shop detail entry. The id, name, star, average fee, distance, address, phone,
 * coordinates, love_flag and classify are kept as strings, and an image list of ImageItems is
 * built from the imgItems array. The scalar keys are read first, then the array, then toString is
 * handed to log_i. A null JSONObject leaves the strings null and the image list empty. Any
 * JSONException, including one from a malformed imgItems value, is rethrown as DataParseException.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class ShopShowList extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;


    public ShopShowList(JSONObject jobj) throws DataParseException {
        if (jobj != null) {
            try {
                this.id = get(jobj, "id");
                this.name = get(jobj, "name");
                this.star = get(jobj, "star");
                this.averfee = get(jobj, "averfee");
                this.distance = get(jobj, "distance");
                this.address = get(jobj, "address");
                this.telphone = get(jobj, "telphone");
                this.lng = get(jobj, "lng");
                this.lat = get(jobj, "lat");
                this.love_flag = get(jobj, "love_flag");
                this.classify = get(jobj, "classify");

                // The images come from the JSON key imgItems but are stored in the field named
                // children. A missing or JSON-null key is skipped by org.json's isNull before the
                // inherited isNull tests the string form.
                if (!jobj.isNull("imgItems")) {
                    if (!isNull(jobj.getString("imgItems"))) {
                        JSONArray array = jobj.getJSONArray("imgItems");
                        int size = array.length();
                        // Replacing the initialized list means each parse starts empty. For an
                        // array of three objects, children ends with three ImageItems in the same
                        // order.
                        children = new ArrayList<ImageItems>();
                        for (int i = 0; i < size; i++) {
                            children
                                    .add(new ImageItems(array.getJSONObject(i)));
                        }
                    }
                }
                log_i(this.toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    @Override
    public String toString() {
        return "ShopShowList{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", star='" + star + '\'' +
                ", averfee='" + averfee + '\'' +
                ", distance='" + distance + '\'' +
                ", address='" + address + '\'' +
                ", telphone='" + telphone + '\'' +
                ", lng='" + lng + '\'' +
                ", lat='" + lat + '\'' +
                ", love_flag='" + love_flag + '\'' +
                ", classify='" + classify + '\'' +
                ", children=" + children +
                '}';
    }

    private String id;
    private String name;
    private String star;
    private String averfee;
    private String distance;
    private String address;
    private String telphone;
    private String lng;
    private String lat;
    private String love_flag;

    public String getClassify() {
        return classify;
    }

    public String getLove_flag() {
        return love_flag;
    }

    /**
     * classify and love_flag hold the raw strings from the response, and nothing in this class
     * interprets their values.
     */
    private String classify;

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    /**
     * This list is set at declaration, so getChildren never returns null, even when imgItems is
     * absent or jobj is null. The getter returns this same list reference, so any change a caller
     * makes is seen by this object.
     */
    private ArrayList<ImageItems> children = new ArrayList<ImageItems>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStar() {
        return star;
    }

    public String getAverfee() {
        return averfee;
    }

    public String getDistance() {
        return distance;
    }

    public String getAddress() {
        return address;
    }

    public String getTelphone() {
        return telphone;
    }

    public ArrayList<ImageItems> getChildren() {
        return children;
    }

}
