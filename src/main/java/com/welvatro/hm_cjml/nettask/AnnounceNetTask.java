/*
 * Parses a reply into a HemaPageArrayResult of Announce models, the paged counterpart of
 * HemaArrayResult. Construction, with or without the extra imageparams map, is delegated straight
 * to MyNetTask.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.Announce;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class AnnounceNetTask extends MyNetTask {
    public AnnounceNetTask(MyHttpInformation information,HashMap<String, String> params) {
        super(information, params);
    }
    public AnnounceNetTask(MyHttpInformation information, HashMap<String, String> params, HashMap<String, String> imageparams) {
        super(information, params, imageparams);
    }

    @Override
    public Object parse(JSONObject jobject) throws DataParseException {
        return new Result(jobject);
    }

    /**
     * This is an inner class, so every Result holds a reference to the enclosing task. The
     * override below supplies one Announce per JSONObject.
     */
    private class Result extends HemaPageArrayResult<Announce> {
        public Result(JSONObject jobject) throws DataParseException {
            super(jobject);
        }

        @Override
        public Announce parse(JSONObject jobject) throws DataParseException {
            return new Announce(jobject);
        }


    }
}
