/*
 * Parses one shop entry of a list response. The id, image, name, star rating, average fee and
 * distance are kept as strings, and a nested list of HotgGoodList items is built from the children
 * array. The constructor reads the scalar keys first, then the array, then passes toString to
 * log_i. A null JSONObject leaves the strings null and children as the empty list from the field
 * initializer.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class ShopList extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;


    public ShopList(JSONObject jobj) throws DataParseException {
        if (jobj != null) {
            try {
                this.id = get(jobj, "id");
                this.img = get(jobj, "img");
                this.name = get(jobj, "name");
                this.star = get(jobj, "star");
                this.averfee = get(jobj, "averfee");
                this.distance = get(jobj, "distance");

                // Two checks guard the array. org.json's isNull skips a missing key or JSON null,
                // and the inherited isNull then tests the string form before getJSONArray runs. A
                // present value that is not an array makes getJSONArray throw, and that becomes
                // DataParseException.
                if (!jobj.isNull("children")) {
                    if (!isNull(jobj.getString("children"))) {
                        JSONArray array = jobj.getJSONArray("children");
                        int size = array.length();
                        // A fresh list replaces the initializer's list, so an empty array []
                        // yields an empty children list. Each element becomes one HotgGoodList in
                        // array order, and a non-object element makes getJSONObject throw.
                        children = new ArrayList<HotgGoodList>();
                        for (int i = 0; i < size; i++) {
                            children
                                    .add(new HotgGoodList(array.getJSONObject(i)));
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
        return "ShopList{" +
                "id='" + id + '\'' +
                ", img='" + img + '\'' +
                ", name='" + name + '\'' +
                ", star='" + star + '\'' +
                ", averfee='" + averfee + '\'' +
                ", distance='" + distance + '\'' +
                ", children=" + children +
                '}';
    }

    private String id;
    private String img;
    private String name;
    private String star;
    private String averfee;
    private String distance;
    /**
     * Field initializers run before the constructor body even though they appear later in the
     * file, so children is never null: it is either this empty list or the parsed one.
     */
    private ArrayList<HotgGoodList> children = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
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

    public ArrayList<HotgGoodList> getChildren() {
        return children;
    }
}
