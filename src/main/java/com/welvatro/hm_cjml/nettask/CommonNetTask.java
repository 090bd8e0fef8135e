/*
 * Generic task that parses a reply into a HemaPageArrayResult of any model type, creating each
 * element by reflection from a class passed in at construction. Because T is erased at run time,
 * the Class object stored in classType is the only way the inner Result can learn which type to
 * build. Only the three-argument constructor that takes a Class sets classType; the other two
 * leave it null.
 */
package com.welvatro.hm_cjml.nettask;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class CommonNetTask<T> extends MyNetTask {

    Class<T> classType;

    public CommonNetTask(MyHttpInformation information,
                                HashMap<String, String> params, Class<T> classType) {
        super(information, params);
        this.classType = classType;
    }

    public CommonNetTask(MyHttpInformation information,
                         HashMap<String, String> params) {
        super(information, params);
    }

    public CommonNetTask(MyHttpInformation information,
                         HashMap<String, String> params, HashMap<String, String> fileparams) {
        super(information, params, fileparams);
    }

    @Override
    public Object parse(JSONObject jobject) throws DataParseException {
        return new Result(jobject);
    }

    private class Result extends HemaPageArrayResult<T> {

        public Result(JSONObject jobject) throws DataParseException {
            super(jobject);
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public T parse(JSONObject jobject) throws DataParseException {
            T data = null;
            Constructor<T> constructor = null;
            // getConstructor finds only a public constructor that takes exactly one JSONObject, so
            // every model used here needs one. Any exception that constructor throws, including
            // its own DataParseException, arrives wrapped in InvocationTargetException and is
            // wrapped again below.
            try {
                // Instantiate the model type through its JSONObject constructor
                constructor = classType.getConstructor(JSONObject.class);
                constructor.setAccessible(true);
                data = constructor.newInstance(jobject);
            } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException | InstantiationException e) {
                throw new DataParseException(e);
            }

            return data;
        }

    }
}
