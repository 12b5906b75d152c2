/*
 * Adapts Retrofit's callback into two overridable hooks: onSuccess gets the body of any 2xx reply,
 * and showResult gets a BaseResponse for every other outcome and by default only logs its code and
 * message. Transport failures and error bodies that cannot be read become a locally made code 501.
 */
package app.net;

import app.log.LogUtil;
import app.util.CommonUtils;

import com.google.gson.Gson;

import net.jalrotro.commander.model.response.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResponseCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            Gson gson = CommonUtils.getGson();
            try {
                String eStr = response.errorBody().string();
                LogUtil.error("log_tag", eStr);
                // The error body is read once into a string and then parsed. Malformed JSON lands
                // in the catch, and an empty body parses to null, which showResult logs as a
                // generic error.
                showResult(gson.fromJson(eStr, BaseResponse.class));
            } catch (Exception e) {
                e.printStackTrace();
                showResult(new BaseResponse(501,  e.getMessage()));
                LogUtil.error("log_tag", e.getMessage());
            }
        }
    }

    public void onSuccess(T body){

    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        t.printStackTrace();
        showResult(new BaseResponse(501,  t.getMessage()));
    }

    public void showResult(BaseResponse result){
        if (result != null) {
            LogUtil.error("log_tag", "errCode  " + result.getCode() + "   message  " +
                    result.getMessage());
        } else {
            LogUtil.error("log_tag", "error  error  !!!!!");
        }
    }
}
