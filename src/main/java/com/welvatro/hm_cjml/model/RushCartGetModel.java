/*
 * Parses a timed item from JSON and computes countdowns from regdate plus a duration given by
 * hour, so the deadline is regdate + hour hours. regdate must match "yyyy-MM-dd HH:mm:ss" and hour
 * must parse as a decimal number. getDiff returns the absolute gap in seconds between now and the
 * deadline, getCountDownDate formats that gap as days, hours, minutes and seconds, and isOverdue
 * reports whether now is past the deadline. Unlike its neighbours it declares no checked exception
 * and is not Serializable: a failed read is printed and leaves the remaining fields null.
 */
package com.welvatro.hm_cjml.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.util.XtomLogger;

public class RushCartGetModel extends XtomObject {

    private String id;
    private String keyid;
    private String img;
    private String bigimg;
    private String name;
    private String price;
    private String num;
    private String status;
    private String regdate;
    private String hour;

    /**
     * There is no null check and no logging here. A JSONException from any key is printed and
     * stops the reads that follow, leaving those fields null.
     */
    public RushCartGetModel(JSONObject jobject)  {

        try {
            id = get(jobject, "id");
            keyid = get(jobject, "keyid");
            img = get(jobject, "img");
            bigimg = get(jobject, "bigimg");
            name = get(jobject, "name");
            price = get(jobject, "price");
            num = get(jobject, "num");
            status = get(jobject, "status");
            regdate = get(jobject, "regdate");
            hour = get(jobject, "hour");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    public String getId() {
        return id;
    }

    public String getKeyid() {
        return keyid;
    }

    public String getImg() {
        return img;
    }

    public String getBigimg() {
        return bigimg;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getNum() {
        return num;
    }

    public String getStatus() {
        return status;
    }

    public String getRegdate() {
        return regdate;
    }

    /**
     * Splits the absolute gap into units and returns the empty string if a date fails to parse.
     * For example, 90061 s gives 1 day (86400), then 1 hour (3600), then 1 minute (60), then 1
     * second, producing "1天1时1分1秒".
     */
    public String getCountDownDate() {
        String time = "";
        Date date = new Date();
        // Formatting now and parsing it back drops the milliseconds, so the current time has the
        // same whole-second precision as regdate.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = sdf.format(date);
        try {
            // Because the gap is absolute, once the deadline has passed this shows time elapsed
            // since it rather than a negative value; isOverdue tells the two cases apart.
            long remainTime = getDateDiff(sdf.parse(regdate), sdf.parse(currentTime), DateTimeUnits.SECONDS);

            long days = remainTime / (60 * 60 * 24);
            remainTime -= days * (60 * 60 * 24);

            long hours = remainTime / (60 * 60);
            remainTime -= hours * (60 * 60);

            long minutes = remainTime / 60;

            remainTime -= minutes * 60;
            time = days + "天" + hours + "时" + minutes + "分" + remainTime + "秒";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Returns the same absolute gap in whole seconds and logs it under the tag "seconds". It
     * returns 0 when either date fails to parse.
     */
    public long getDiff() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = sdf.format(date);
        long diffSeconds = 0;
        try {
            diffSeconds = getDateDiff(sdf.parse(regdate), sdf.parse(currentTime), DateTimeUnits.SECONDS);
            XtomLogger.i("seconds",""+diffSeconds);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diffSeconds;
    }

    // absolute distance between (date1 + hour) and date2, in the given unit
    private long getDateDiff(Date date1, Date date2, DateTimeUnits timeUnit) {
        // hour is parsed as a Double, so fractional hours work: "1.5" adds 1.5 × 3600 × 1000 =
        // 5,400,000 ms. The long cast drops any fraction of a millisecond.
        long startDate = (long) (Double.valueOf(hour)*3600*1000) + date1.getTime();
        long endDate = date2.getTime();
        long diffInMillisec = Math.abs(startDate - endDate);

        // Each unit is computed from the same total and is not a remainder. For example,
        // 90,061,000 ms gives days 1, hours 25, minutes 1501 and seconds 90061, and only the one
        // matching timeUnit is returned.
        long days = diffInMillisec / (24 * 60 * 60 * 1000);
        long hours = diffInMillisec / (60 * 60 * 1000);
        long minutes = diffInMillisec / (60 * 1000);
        long seconds = diffInMillisec / 1000;
        switch (timeUnit) {
            case DAYS:
                return days;
            case HOURS:
                return hours;
            case MINUTES:
                return minutes;
            case SECONDS:
                return seconds;
            // MILLISECONDS has no case of its own and lands here, returning the raw millisecond
            // gap.
            default:
                return diffInMillisec;
        }
    }

    /**
     * Returns true only when now is strictly after the deadline. Exactly at the deadline, or on a
     * ParseException, it returns false.
     */
    public boolean isOverdue(){
        boolean flag = false;
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = sdf.format(date);
        try {
            Date date1 = sdf.parse(regdate);
            Date date2 = sdf.parse(currentTime);
            // Computes the deadline the same way getDateDiff does, so isOverdue and the countdown
            // always agree on the moment.
            long startDate = (long) (Double.valueOf(hour)*3600*1000) + date1.getTime();
            if (date2.compareTo(new Date(startDate))>0){
                flag = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * DAYS, HOURS, MINUTES and SECONDS each pick one whole-unit value in getDateDiff; MILLISECONDS
     * falls through to the default branch.
     */
    public enum DateTimeUnits {
        DAYS, SECONDS, MINUTES, HOURS,MILLISECONDS

    }
}
