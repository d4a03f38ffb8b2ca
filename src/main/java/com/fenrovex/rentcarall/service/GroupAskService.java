/*
 * Builds and submits a group car-use request for the vehicle in `vehicle`. `iniData` fills the
 * shared `saveUseAskRequest` with defaults: one car, no driver, ask type 1 and a date range
 * starting now. It also adds a single car entry that pairs the vehicle with the current user as
 * driver. `saveUseAsk` copies in the user's text and type, validates the request and posts it. On
 * success it opens `GroupOperationActivity` with the request and vehicle, then finishes the
 * current activity. Set `vehicle` before `iniData`, and call `iniData` before `saveUseAsk`,
 * because `saveUseAsk` reads `getGcUseAsk()` directly.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.fenrovex.rentcarall.activity.GroupOperationActivity;
import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.entity.GcUseAsk;
import com.fenrovex.rentcarall.api.vo.entity.GcUseAskCar;
import com.fenrovex.rentcarall.api.vo.group.cache.VehicleCacheVO;
import com.fenrovex.rentcarall.api.vo.group.gcm.GcUseAskVO;
import com.fenrovex.rentcarall.api.vo.group.gcm.SaveUseAskRequest;
import com.fenrovex.rentcarall.util.DateUtil;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;

import java.util.ArrayList;
import java.util.Date;

public class GroupAskService extends BaseService {

    /**
     * Public, so a caller may preset it; `iniData` keeps any request that already holds a
     * `GcUseAsk`.
     */
    public SaveUseAskRequest saveUseAskRequest;

    public VehicleCacheVO vehicle;

    private static final String TAG = GroupAskService.class.getSimpleName();

    public GroupAskService(Activity activity) {
        super(activity);
    }

    public void iniData() {

        if (saveUseAskRequest == null) {
            saveUseAskRequest = new SaveUseAskRequest();
        }

        // Defaults apply only when no `GcUseAsk` exists yet, so an already filled request, with
        // its car list, is left as it is.
        if (saveUseAskRequest.getGcUseAsk() == null) {
            GcUseAskVO gcUseAskVO = new GcUseAskVO(new GcUseAsk());

            // `gcUser` and `userId` are inherited from `BaseService`, since neither is declared
            // here.
            gcUseAskVO.setGcId(gcUser.getGcId());
            gcUseAskVO.setCarCount(1L);
            gcUseAskVO.setNeedDriver(0L);
            gcUseAskVO.setAskType(1L);
            gcUseAskVO.setBeginDate(new Date());
            // The end date is taken from `DateUtil.getDayEndTime` applied to the begin date, so
            // both bounds start from the same moment.
            gcUseAskVO.setEndDate(DateUtil.getDayEndTime(gcUseAskVO.getBeginDate()));

            if (saveUseAskRequest.getGcUseAskCars() == null) {
                saveUseAskRequest.setGcUseAskCars(new ArrayList<GcUseAskCar>());
            }
            // Clearing first keeps exactly one car entry, even when a list was already present.
            saveUseAskRequest.getGcUseAskCars().clear();
            GcUseAskCar gcUseAskCar = new GcUseAskCar();
            // Needs `vehicle` and its car to be non-null at this point.
            gcUseAskCar.setCarId(vehicle.getCar().getId());
            gcUseAskCar.setDriverId(userId);
            saveUseAskRequest.getGcUseAskCars().add(gcUseAskCar);
            saveUseAskRequest.setGcUseAsk(gcUseAskVO);
            Log.w(TAG, "saveUseAskRequest.setGcUseAsk(gcUseAskVO);");
        }
    }

    /**
     * `isAskType` true maps to ask type 1 and false to 2. Both values are written into the shared
     * request before validation, so they stay there even when validation fails.
     */
    public void saveUseAsk(String askContent, boolean isAskType) {
        saveUseAskRequest.getGcUseAsk().setAskContent(askContent);
        saveUseAskRequest.getGcUseAsk().setAskType(isAskType ? 1L : 2L);
        String _verify = verifySaveData();
        if (!TextUtils.isEmpty(_verify)) {
            UIUtil.showToast(selfActivity, _verify);
        } else {
            // Captured before the asynchronous call so the callback passes this same `GcUseAsk`
            // object to the next screen.
            final GcUseAsk gcUseAsk = saveUseAskRequest.getGcUseAsk();
            sendHttpMess(InterfaceApi.url_saveUseAsk_gcd, saveUseAskRequest, BaseResponse.class, new OnOverListener<BaseResponse>() {
                        @Override
                        public void onOver(BaseResponse baseResponse) {
                            // Only a non-null response counts as success; otherwise nothing
                            // happens here and the user stays on this screen.
                            if (baseResponse != null) {
                                UIUtil.showToast(selfActivity, "保存成功！");
                                refreshMain();
                                Intent intent = new Intent(selfActivity, GroupOperationActivity.class);
                                intent.putExtra("LOAD_GC_USEASK_PARA_NAME", gcUseAsk);
                                if (vehicle != null) {
                                    intent.putExtra("LOAD_GC_VEHICLE_PARA_NAME", vehicle);
                                }
                                // `1L` is the value that `GroupOperationService.loadType` uses for
                                // the waiting, polling state.
                                intent.putExtra("LOAD_TYPE_PARA_NAME", 1L);
                                selfActivity.startActivity(intent);
                                selfActivity.finish();
                            }
                        }
                    }
                    , true);
        }

    }

    /**
     * Checks run in a fixed order, and the first failing check's message is returned; an empty
     * string means every check passed. Because `compareTo >= 0` is used, equal times also fail.
     * For example, with the end at 10:00 and the current time 11:00, the "end must be after now"
     * message comes back before the begin/end order is checked.
     */
    private String verifySaveData() {
        return saveUseAskRequest == null ?
                "数据异常" :
                (saveUseAskRequest.getGcUseAsk() == null ?
                        "数据异常" :
                        (saveUseAskRequest.getGcUseAsk().getBeginDate() == null ?
                                "请选择开始时间" :
                                (saveUseAskRequest.getGcUseAsk().getEndDate() == null ?
                                        "请选择结束时间" :
                                        (new Date().compareTo(saveUseAskRequest.getGcUseAsk().getEndDate()) >= 0 ?
                                                "结束时间要大于当前时间" :
                                                (saveUseAskRequest.getGcUseAsk().getBeginDate().compareTo(saveUseAskRequest.getGcUseAsk().getEndDate()) >= 0 ? "结束时间要大于开始时间" :
                                                        (saveUseAskRequest.getGcUseAsk().getAskType() == null ? "请选择用车类型" :
                                                                "")
                                                )
                                        )
                                )
                        )
                );
    }
}
