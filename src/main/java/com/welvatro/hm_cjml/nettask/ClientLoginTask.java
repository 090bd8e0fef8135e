/*
 * Reads a reply into a HemaArrayResult of User models. The task can carry only request parameters
 * or also a file parameter map; either way both maps are handed to MyNetTask as given.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.User;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class ClientLoginTask extends MyNetTask {
    public ClientLoginTask(MyHttpInformation information,
                           HashMap<String, String> params) {
        super(information, params);
    }

    public ClientLoginTask(MyHttpInformation information,
                           HashMap<String, String> params, HashMap<String, String> fileparams) {
        super(information, params, fileparams);
    }

    @Override
    public Object parse(JSONObject jobject) throws DataParseException {
        return new Result(jobject);
    }

    private class Result extends HemaArrayResult<User> {
        public Result(JSONObject jobject) throws DataParseException {
            super(jobject);
        }

        @Override
        public User parse(JSONObject jobject) throws DataParseException {
            return new User(jobject);
        }

    }
}
