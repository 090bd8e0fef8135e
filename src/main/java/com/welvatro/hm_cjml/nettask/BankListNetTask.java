/*
 * Reads a reply into a HemaArrayResult of Bank models. Only the parameter-map constructor exists,
 * so no image or file map can be attached to this request.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.Bank;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class BankListNetTask extends MyNetTask {
    public BankListNetTask(MyHttpInformation information, HashMap<String, String> params) {
        super(information, params);
    }
    @Override
    public Object parse(JSONObject jobject) throws DataParseException {
        return new Result(jobject);
    }

    /**
     * The override fixes the base class's element type, which is why parse returns Bank here
     * rather than Object.
     */
    private class Result extends HemaArrayResult<Bank> {

        public Result(JSONObject jobject) throws DataParseException {
            super(jobject);
        }

        @Override
        public Bank parse(JSONObject jobject) throws DataParseException {
            return new Bank(jobject);
        }

    }

}
