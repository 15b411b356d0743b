package com.talrolia.intelligenceportal.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.db.ReservationDataService;
import com.talrolia.intelligenceportal.interfaces.ControlcurrentThread;
import com.talrolia.intelligenceportal.model.BaseParseResponse1;
import com.talrolia.intelligenceportal.model.BasePaserMessageUtil;
import com.talrolia.intelligenceportal.model.ParseResponse1;
import com.talrolia.intelligenceportal.utils.AesUtil;
import com.talrolia.intelligenceportal.utils.LogUtil;
import com.talrolia.intelligenceportal.utils.MD5;

import java.util.HashMap;
import java.util.Map;

/**
 * Bound to one Context and one Handler for its whole life. The Handler runs the cached request
 * path and is passed to every RestClient call and to the cache parser.
 */
public class HttpManger {
    /**
     * Passed unchanged to every RestClient it constructs and to BasePaserMessageUtil.parse on a
     * cache hit.
     */
    private final Context mContext;
    /**
     * Used in two ways: as the thread the three-argument httpRequest posts its work onto, and as
     * the Handler argument of every RestClient send call.
     */
    private final Handler mHandler;
    /**
     * Every request method overwrites this field with a new client, so it only ever refers to the
     * client of the most recent request. No client is reused across requests.
     */
    private RestClient mClient;
    /**
     * Written only by initUrl for types 2353 and 2354. Everywhere else in initUrl a local variable
     * of the same name shadows it.
     */
    String url;
    /**
     * The cache mode handed to RestClient by httpRequest(int, Map), otherHttpRequest,
     * uploadRequest and dbRequset. The default 4 means "no cache" by the three-argument
     * httpRequest's own javadoc. The three-argument httpRequest ignores this field and uses its
     * own argument instead.
     */
    int cacheMethod = 4;
    ParseResponse1 parseResponse1 = null;
    BaseParseResponse1 baseParseResponse1 = new BaseParseResponse1();
    /**
     * A one-shot flag read inside the posted Runnable, not at call time. It is reset to false only
     * when a cache entry exists and parses without throwing. On a miss or a parse failure it stays
     * true and will apply to a later cached request.
     */
    boolean only_usechache = false;
    private Message message;
    /**
     * Stays null when the two-argument constructor is used. It is forwarded as-is to every
     * RestClient send call except SendImageRequest.
     */
    private ControlcurrentThread controlcurrentThread;

    /**
     * Leaves controlcurrentThread null, so RestClient receives null for it on every send.
     */
    public HttpManger(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    /**
     * Same as the two-argument constructor, plus a ControlcurrentThread that is forwarded with
     * each request.
     */
    public HttpManger(Context context, Handler handler,
                      ControlcurrentThread controlcurrentThread) {
        mContext = context;
        mHandler = handler;
        this.controlcurrentThread = controlcurrentThread;
    }

    /**
     * only_usechache == true 时，命中缓存后不再向服务端发送请求
     *
     * @param value
     */
    public void setOnlyUseCache(boolean value) {
        // Must be set before the request is made. Because the check runs later on mHandler's
        // thread, a second call made before that Runnable runs would also see this value.
        only_usechache = value;
    }

    /**
     * 设置缓存形式
     * @param cacheMethod
     */
    public void setCacheMethod(int cacheMethod) {
        // Affects only the requests built after this call by the methods that read the field.
        // Requests already queued are unaffected.
        this.cacheMethod = cacheMethod;
    }

    /**
     * Returns whatever listener is currently set, which may be null.
     */
    public NoChacheCallbackListener getNoChacheCallbackListener() {
        return noChacheCallbackListener;
    }

    /**
     * Passing null turns off the notification. The cached path checks for null before each call.
     */
    public void setNoChacheCallbackListener(NoChacheCallbackListener noChacheCallbackListener) {
        this.noChacheCallbackListener = noChacheCallbackListener;
    }

    /**
     * Called from inside the posted Runnable, so noCallback runs on mHandler's thread.
     */
    NoChacheCallbackListener noChacheCallbackListener;

    /**
     * Notified when the cached path has nothing to show. That is either no cache row for the key,
     * or a row whose parse threw. It is not notified when the cache lookup itself throws, because
     * the outer catch only prints the stack trace.
     */
    public interface NoChacheCallbackListener {
        /**
         * Fires before the network request is sent in the same Runnable. In mode 2 a miss
         * therefore produces noCallback and then a live request.
         */
        void noCallback();
    }

    /**
     * @param br
     * @param map
     * @param isUseCache true 标识使用缓存，false 标识不使用缓存
     */
    public void httpRequest(int br, Map map, boolean isUseCache) {
        LogUtil.d("", "httpRequest");
        LogUtil.d("requestType", br + "   " + IpApplication.getInstance().getUserId_2());
        // Logging happens twice for this path, because the overload logs the same lines again.
        httpRequest(br, map, isUseCache ? 2 : 4);
    }

    /**
     * @param br
     * @param map
     * @param isCache 缓存形式：4 不使用缓存，1 仅使用缓存，其余先读缓存再请求
     */
    public void httpRequest(final int br, final Map map, final int isCache) {
        // Login (37) and the other exempt type (2990) skip both registration and the refresh
        // check. Every other type is recorded first and silently dropped while IpApplication
        // reports a token refresh in progress. In that case no callback of any kind fires.
        if (br != 37 && br != 2990) {
            // The registration happens before the refresh check, so a request dropped during a
            // refresh has still been recorded.
            IpApplication.getInstance().setTokenMap(br, map);
            if (IpApplication.getInstance().isRefreshToken()) {
                return;
            }
        }

        LogUtil.d("", "httpRequest");
        LogUtil.d("requestType", br + "   " + IpApplication.getInstance().getUserId_2());
        // The map is captured by reference. Entries changed after this call but before the
        // Runnable runs alter both the cache key and the sent body.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // One Gson instance serves the cache key, the parse argument and the request body
                // within this Runnable, so all three see the same serialization of map.
                Gson gson = new Gson();
                // In every mode except 4, this client carries the cache mode. For mode 4 the
                // switch below replaces it with a client built by the single-argument constructor.
                mClient = new RestClient(mContext, isCache);
                switch (isCache) {
                    case 4:
                        mClient = new RestClient(mContext);
                        break;
                    default:
                        // The user id goes into the key, so two users sending identical parameters
                        // never share a cache entry.
                        String id = IpApplication.getInstance().getUserId_2();
                        // The key is the MD5 of URL, then user id, then parameter JSON,
                        // concatenated with no separator. For example, type 1, user "u1" and
                        // {"a":"b"} hash the string URLPRE + "me/me.action" + "u1" +
                        // "{\"a\":\"b\"}". Any change in map content or key order yields a
                        // different key.
                        String childid = MD5.getMD5(initUrl(br) + id + gson.toJson(map));
                        try {
                            // A new data service is created per lookup from the application
                            // instance rather than mContext. A null result is the only miss signal
                            // this code checks.
                            Cache cache = new ReservationDataService(IpApplication.getInstance())
                                    .getCache(childid);
                            if (cache != null) {
                                BasePaserMessageUtil basePaserMessageUtil = new BasePaserMessageUtil();
                                try {
                                    // The cached text goes through the same parser arguments a
                                    // live reply would need: request type, Handler, Context, URL,
                                    // cache mode, parameter JSON and user id. Callers therefore
                                    // receive cached data through mHandler like any other
                                    // response.
                                    basePaserMessageUtil.parse(br, cache.getResult(), mHandler,
                                            mContext, initUrl(br), isCache, false, gson.toJson(map), true, id);
                                    // Checked only after a successful parse. A cached result that
                                    // fails to parse never consumes the flag.
                                    if (only_usechache) {
                                        only_usechache = false;
                                        // Leaves the whole Runnable, so the network block below is
                                        // skipped for this request.
                                        return;
                                    }
                                } catch (Exception e) {
                                    // A broken cache entry is treated like a miss: the listener is
                                    // told and the network step still runs unless the mode is 1.
                                    e.printStackTrace();
                                    if (noChacheCallbackListener != null) {
                                        noChacheCallbackListener.noCallback();
                                    }
                                }
                            } else {
                                // A missing entry also notifies the listener. Nothing else is sent
                                // to mHandler from this branch.
                                if (noChacheCallbackListener != null) {
                                    noChacheCallbackListener.noCallback();
                                }
                            }
                        } catch (Exception e) {
                            // Errors while building the key or reading the data service are only
                            // printed. The listener is not called and control falls through to the
                            // network block.
                            e.printStackTrace();
                        }

                        break;
                }
                // Mode 1 never contacts the server. A mode-1 miss therefore ends with at most a
                // noCallback, and the caller gets no response message.
                if (isCache != 1) {
                    Map requestMap = new HashMap();
                    // The header is stored as a JSON string, not a nested object. The final
                    // payload looks like
                    // {"header":"{\"devType\":\"1\",...}","body":"<ciphertext>"}, and the
                    // receiving side must parse the header text a second time.
                    requestMap.put("header", gson.toJson(wrapHeader()));
                    String body = gson.toJson(map);
                    // The whole parameter JSON is encrypted with the same key wrapHeader uses for
                    // userId. An empty map is encrypted as the two-character text {}.
                    body = AesUtil.encrypt(body, Constants.NET_KEY);
                    requestMap.put("body", body);
                    String jsonString = gson.toJson(requestMap);
                    // Uses the client chosen earlier in the Runnable, so for modes other than 4
                    // the server reply is handled by a client that knows the cache mode.
                    mClient.SendRequest(br, mHandler,
                            initUrl(br), "POST", jsonString, controlcurrentThread);
                }
            }
        });

    }

    /**
     * A synchronous variant with no cache lookup. It sends straight away on the calling thread's
     * behalf and uses the instance-wide cacheMethod for the client. It applies the same
     * token-refresh gate as the cached overload.
     */
    public void httpRequest(final int br, Map map) {
        if (br != 37 && br != 2990) {
            IpApplication.getInstance().setTokenMap(br, map);
            if (IpApplication.getInstance().isRefreshToken()) {
                return;
            }
        }
        LogUtil.d("requestType", br + "   " + IpApplication.getInstance().getUserId_2());
        Gson gson = new Gson();
        // Built before the body is chosen, so even the raw-JSON types below go through a client
        // configured with cacheMethod.
        mClient = new RestClient(mContext, cacheMethod);
        Map requestMap = new HashMap();
        requestMap.put("header", gson.toJson(wrapHeader()));
        String jsonString;
        // For these types the body is Map.toString() rather than JSON. For the usual java.util
        // maps that gives {a=1, b=x} instead of {"a":1,"b":"x"}, so the server side for these
        // types must expect that form.
        if (br == 2804
                || br == 2902
                || br == 2713
                || br == 2977) { // 这几个请求的body使用map.toString()加密
            requestMap.put("body",
                    AesUtil.encrypt(map.toString(), Constants.NET_KEY));
            jsonString = gson.toJson(requestMap);
        } else {

            // All other types use Gson, which matches what the cached overload sends for the same
            // map.
            requestMap.put("body",
                    AesUtil.encrypt(gson.toJson(map), Constants.NET_KEY));
            jsonString = gson.toJson(requestMap);
        }

        // 这两个请求直接发送原始参数
        if (br == 2341 || br == 2355) {
            jsonString = gson.toJson(map);
        }
        // Sends with the caller-supplied ControlcurrentThread. Whether a failure reaches mHandler
        // is up to RestClient.
        mClient.SendRequest(br, mHandler,
                initUrl(br), "POST", jsonString, controlcurrentThread);
    }

    /**
     * Skips the token-refresh gate, the header and the encryption entirely. It posts the parameter
     * JSON as-is to the resolved URL, using a client with cacheMethod.
     */
    public void otherHttpRequest(int br, Map map) {
        Gson gson = new Gson();
        mClient = new RestClient(mContext, cacheMethod);
        mClient.SendRequest(br, mHandler,
                initUrl(br), "POST", gson.toJson(map), controlcurrentThread);

    }

    // 上传文件使用
    public void uploadRequest(int requestType, Map<String, Object> map) {
        // The body argument is null and the map goes through a separate parameter. The
        // "POST_UPLOADFILE" method token tells RestClient to build a file upload rather than a
        // JSON POST.
        mClient = new RestClient(mContext, cacheMethod);
        mClient.sendUploadRequest(requestType, mHandler, initUrl(requestType),
                "POST_UPLOADFILE", null, controlcurrentThread, map);
    }

    // 数据库操作使用
    public void dbRequset(int requestType, Map<String, Object> map) {
        // Same shape as uploadRequest, but with the "DBOPERATE" token. The resolved URL is still
        // computed and passed, even though the token names a database operation.
        mClient = new RestClient(mContext, cacheMethod);
        mClient.sendDbRequset(requestType, mHandler, initUrl(requestType),
                "DBOPERATE", null, controlcurrentThread, map);

    }

    /**
     * Builds the standard encrypted envelope but with no token-refresh gate and no cache mode. The
     * client comes from the single-argument constructor regardless of cacheMethod. picType is
     * forwarded for RestClient to interpret.
     */
    public void httpPicRequest(int br, Map map, final int picType) {
        LogUtil.d("", "httpRequest");
        mClient = new RestClient(mContext);
        Map requestMap = new HashMap();
        Gson gson = new Gson();
        requestMap.put("header", gson.toJson(wrapHeader()));
        // Only 2804 gets the toString body here. The other toString types handled by
        // httpRequest(int, Map) are encrypted as JSON when sent through this method.
        if (br == 2804) {
            requestMap.put("body",
                    AesUtil.encrypt(map.toString(), Constants.NET_KEY));
        } else {
            requestMap.put("body",
                    AesUtil.encrypt(gson.toJson(map), Constants.NET_KEY));
        }
        String jsonString = gson.toJson(requestMap);
        mClient.SendPicRequest(br, mHandler, initUrl(br), "POST", jsonString,
                controlcurrentThread, picType);
    }

    /**
     * 提供一个通用接口去请求地图信息
     *
     * @param br
     * @param params
     * @param mapType
     */
    public void httpMapRequest(int br, String params, final int mapType) {
        // A GET with a caller-built parameter string. Nothing is wrapped or encrypted, and mapType
        // is forwarded to RestClient with the reply.
        LogUtil.d("", "httpMapRequest");
        // Like httpPicRequest, this ignores cacheMethod.
        mClient = new RestClient(mContext);
        mClient.SendMapRequest(br, mHandler, initUrl(br), "GET", params,
                controlcurrentThread, mapType);
    }

    public void sendSearchImgRequest(String url, String params) {
        // Bypasses initUrl: the caller supplies the full URL, and the request type is fixed at
        // 101. This is the only send in this class without a ControlcurrentThread.
        LogUtil.d("", "sendSearchImgRequest");
        mClient = new RestClient(mContext);
        mClient.SendImageRequest(101, mHandler,
                url, "GET", params);
    }

    /**
     * Resolves a request type to a URL and has side effects: every call resets several static
     * Constants fields, and types 2353 and 2354 also write the url field. The cached httpRequest
     * path calls it up to three times per request (key, parse, send), so it must return the same
     * value each time for a given type.
     */
    public String initUrl(int requestType) {
        String url = "";


        // These static prefixes are reassigned on every lookup. Any value stored into them
        // elsewhere lasts only until the next URL is resolved by any instance.
        Constants.UPLOAD_PIC_URL = "https://portal.example:13002/znmh_FEP/" + "commons/upload.action";
        Constants.UPLOAD_PIC_URL_UNDERLINE = "https://portal.example:13002/znmh_FEP/"
                + "commons/uploadPicXianXia.action";
        Constants.URLPRE = "https://portal.example:13002/znmh_FEP/";
        // URLPRE_New and URLPRE_Hospital receive the same base here, so types under the two
        // prefixes differ only by their service path.
        Constants.URLPRE_New = "http://203.0.113.10:8000/";
        Constants.URLPRE_Hospital = "http://203.0.113.10:8000/";
        // Many types share one endpoint, for example 1, 509 and the several "commons/download"
        // types. The server cannot tell such types apart by URL, so their request type matters
        // only on the client side.
        switch (requestType) {
            case 1:
                url = Constants.URLPRE + "me/me.action";
                break;
            case 2:
                url = Constants.URLPRE + "fund/fund.action";
                break;
            case 3:
                url = Constants.URLPRE + "fund/fundDetail.action";
                break;
            case 5:
                url = Constants.URLPRE + "water/water.action";
                break;
            case 6:
                url = Constants.URLPRE + "water/waterDetail.action";
                break;
            case 7:
                url = Constants.URLPRE + "power/power.action";
                break;
            case 32:
                url = Constants.URLPRE + "home/getNotBandBizs.action";
                break;
            case 33: // 查询药品详情
                url = Constants.URLPRE + "city/mediprice/queryMediPrice.action";
                break;
            case 80:
                url = Constants.URLPRE + "commons/download";
                break;
            case 81:
                url = Constants.URLPRE + "me/peccancy/queryPeccancyPics.action";
                break;
            case 263: // 查询热点列表
                url = Constants.URLPRE + "hotspot/queryHotspotList.action";
                break;
            case 264: // 查询热点详情
                url = Constants.URLPRE + "hotspot/queryHotspotDetail.action";
                break;
            case 8:
                url = Constants.URLPRE + "power/powerDetail.action";
                break;
            case 9:
                url = Constants.URLPRE + "tax/personTaxDetPerMon.action";
                break;
            case 10:
                url = Constants.URLPRE + "gas/gas.action";
                break;
            case 11:
                url = Constants.URLPRE + "gas/gasDetail.action";
                break;
            case 12:
                url = Constants.URLPRE + "calendar/addCalendarTask.action";
                break;
            case 13:
                url = Constants.URLPRE + "calendar/queryTaskDetail.action";
                break;
            case 14:
                url = Constants.URLPRE + "calendar/updateCalendarTask.action";
                break;
            case 15:
                url = Constants.URLPRE + "calendar/deleteCalendarTask.action";
                break;
            case 16:
                url = Constants.URLPRE + "calendar/queryCommonTaskDetail.action";
                break;
            case 17:
                url = Constants.URLPRE + "calendar/queryCommCalTaskByDay.action";
                break;
            case 18:
                url = Constants.URLPRE + "calendar/changeCommToMyCal.action";
                break;
            case 19:
                url = Constants.URLPRE + "calendar/setMyRemindCalendarTask.action";
                break;
            case 20:
                url = Constants.URLPRE + "calendar/queryMyCalendarByMonth.action";
                break;
            case 21:
                url = Constants.URLPRE + "calendar/queryMyCalendarByDay.action";
                break;
            case 22:
                url = Constants.URLPRE + "me/socialSecurity/queryAll.action";
                break;
            case 23:
                url = Constants.URLPRE + "me/socialSecurity/query.action";
                break;
            case 24: // 查询电子驾驶证电子行驶证个数
                url = Constants.URLPRE + "me/peccancy/queryCarInfo.action";
                break;
            case 25: // 查询车辆违章详情
                url = Constants.URLPRE
                        + "me/peccancy/queryPeccancyInfo.action";
                break;
            case 26:
                url = Constants.URLPRE + "community/service.action";
                break;
            case 27:
                url = Constants.URLPRE + "community/station.action";
                break;
            case 28:
                url = Constants.URLPRE + "community/property.action";
                break;
            case 29:
                url = Constants.URLPRE + "community/social.action";
                break;
            case 30:
                url = Constants.URLPRE + "community/volunteer.action";
                break;
            case 49:
                url = Constants.URLPRE + "home/guard/getAlarmScope.action";
                break;
            case 57:
                url = Constants.URLPRE + "home/guard/getPath2.action";
                break;
            case 59:
                url = Constants.URLPRE + "home/guard/getLocate.action";
                break;
            case 67:
                url = Constants.URLPRE + "home/deleteBandBiz.action";
                break;
            case 110:
                url = Constants.URLPRE + "city/wharf/queryAllWharf.action";
                break;
            case 220:
                url = Constants.URLPRE + "city/wharf/queryWharfDetailById.action";
                break;
            case 272:
                url = Constants.URLPRE + "home/guard/createProtected.action";
                break;
            case 273:
                url = Constants.URLPRE + "home/guard/deleteProtected.action";
                break;
            case 274:
                url = Constants.URLPRE + "home/guard/updateProtected.action";
                break;
            case 276:
                url = Constants.URLPRE + "subway/querySubwayLineById.action";
                break;
            case 288:
                url = Constants.URLPRE + "home/queryAllWeather.action";
                break;
            case 289:
                url = Constants.URLPRE + "home/queryHomeWeather.action";
                break;
            case 290:
                url = Constants.URLPRE + "home/queryWeatherMes.action";
                break;
            case 291:
                url = Constants.URLPRE + "user/modifyUserPwd.action";
                break;
            case 292: // 意见反馈
                url = Constants.URLPRE + "user/createFeedback.action";
                break;
            case 293:
                url = Constants.URLPRE + "home/deleteWeatherBiz.action";
                break;
            case 296:
                url = Constants.URLPRE + "home/modifyHomeWeather.action";
                break;
            case 297: // 修改昵称
                url = Constants.URLPRE + "user/modifyUserNickName.action";
                break;
            // Both types go to the same community endpoint as 127–130, 135–148 and 77756–77770.
            // Each of these request types reaches the same server action.
            case 304:
            case 305:
                url = Constants.URLPRE + "home/community/sendReqToEpoint.action";
                break;
            case 306: // 查询城市通
                url = Constants.URLPRE + "medicare/queryMedicareByName.action";
                break;
            case 307: // 绑定城市通
                url = Constants.URLPRE + "medicare/uploadMedicare.action";
                break;
            case 308: // 查询相关接口链接
                url = Constants.URLPRE + "config/queryConfig.action";
                break;
            case 309:
                url = Constants.URLPRE + "city/weather/getAqiForYear.action";
                break;
            case 310: // 查询24小时aqi
                url = Constants.URLPRE + "city/weather/getAqiFor24.action";
                break;
            case 330:
                url = Constants.URLPRE + "commons/download";
                break;
            case 500:
                url = Constants.URLPRE
                        + "user/checkRealname.action";
                break;
            case 501:
                url = Constants.URLPRE + "user/registerUserNew.action";
                break;
            case 502:
                url = Constants.URLPRE
                        + "user/checkRandom.action";
                break;
            case 503: // 向新手机发送验证码
                url = Constants.URLPRE
                        + "user/sendSmsNew.action";
                break;
            case 504:
                url = Constants.URLPRE + "user/userLoginForsmk.action";
                break;
            case 505:
                url = Constants.URLPRE + "user/checkQuickAccount.action";
                break;
            case 506: // 校验短信验证并登陆
                url = Constants.URLPRE + "user/checkSmsAndLogin.action";
                break;
            case 507: // 校验短信验证并注册实名制
                url = Constants.URLPRE
                        + "user/checkSmsAndRealname.action";
                break;
            case 508:
                url = Constants.URLPRE + "commons/download";
                break;
            case 509:
                url = Constants.URLPRE + "water/water.action";
                break;
            case 510:
                // Types 510 and 511 resolve to an empty URL. Whatever RestClient does with an
                // empty address is what these requests get.
                url = "";
                break;
            case 511:
                url = "";
                break;
            case 512:
                url = Constants.URLPRE + "version/getPlugVersion.action";
                break;
            case 513:
                url = Constants.URLPRE + "water/waterDetail.action";
                break;
            case 544:
            // Two separate request types resolve to the same version lookup.
            case 2911:
                url = Constants.URLPRE + "version/getCurVersionByType.action";
                break;
            case 545:
                url = Constants.URLPRE + "home/queryFamilyIsBand.action";
                break;
            case 546:
                url = Constants.URLPRE + "me/bandMeMap.action";
                break;
            case 660:
                url = Constants.URLPRE + "commons/download";
                break;
            case 800:
                url = Constants.URLPRE + "home/guard/getProtected.action";
                break;
            case 1500:
                // This and several other cases build on a fixed base instead of Constants.URLPRE:
                // 37, 2306, 2607, 2801, 2906, 2930, 2935, 2945 and 2982–2992. Changing URLPRE
                // therefore does not move them.
                url = "https://portal.example:11111/znmh_FEP/" + "fund/fundList.action";
                break;
            case 1501:
                url = Constants.URLPRE + "fund/queryFundBypas.action";
                break;
            case 1502:
                url = Constants.URLPRE + "fund/findFundDetail.action";
                break;
            case 1503:
                url = Constants.URLPRE + "fund/queryFundLoan.action";
                break;
            case 1504:
                url = Constants.URLPRE + "fund/queryFundLoanList.action";
                break;
            case 2048: // 查询意见反馈
                url = Constants.URLPRE + "user/queryFeedback.action";
                break;
            case 2300: // 登出
                url = Constants.URLPRE + "user/userLogout.action";
                break;
            case 2301:
                url = Constants.URLPRE + "barcode/queryBarcode.action";
                break;
            case 2302:
                url = Constants.URLPRE + "barcode/queryPayResult.action";
                break;
            case 2303:
                url = Constants.URLPRE + "barcode/queryCitizenCard.action";
                break;
            case 2305:
                url = Constants.URLPRE + "ewallet/queryPayoutUrl.action";
                break;
            case 2306:
                url = "https://portal.example:11111/znmh_FEP/" + "health/queryHealthRecord.action";
                break;
            case 2307:
                // Types under URLPRE_New add a service segment, "zjsy-menu-ls/", "zjsy-ls-server/"
                // or "push-server/", before the action path.
                url = Constants.URLPRE_New + "zjsy-menu-ls/" + "menu/getCityTemplateForLs.action";
                break;
            case 2309:
                url = Constants.URLPRE_New + "zjsy-menu-ls/" + "menu/getImgInfoForLs.action";
                break;
            case 2310:
                // Hospital types use a separate prefix, which the assignments at the top currently
                // set to the same base as URLPRE_New.
                url = Constants.URLPRE_Hospital + "zjsy-ls-server/" + "hospital/getHospitalList.action";
                break;
            case 2311: // 首个轻应用更新查询
                url = Constants.URLPRE_New + "zjsy-menu-ls/" + "version/getVersionUpgradeForLs.action";
                break;
            case 2312:
                url = Constants.URLPRE_Hospital + "zjsy-ls-wj/" + "health/getRecordInfo.action";  //病历记录
                break;
            case 2313:
                url = Constants.URLPRE_Hospital + "zjsy-ls-wj/" + "health/getExaminationInfo.action";   //检查记录
                break;
            case 2314:
                url = Constants.URLPRE_Hospital + "zjsy-ls-wj/" + "health/getAssessInfo.action";   //门诊记录
                break;
            case 2315:
                url = Constants.URLPRE_Hospital + "zjsy-ls-wj/" + "health/getFollowInfo.action";   //预约随访
                break;
            case 2316:   //查询附近医院
                url = Constants.URLPRE_Hospital + "zjsy-ls-wj/" + "appoint/getHospitalList.action";
                break;
            case 2317:
                url = Constants.URLPRE_Hospital + "zjsy-ls-wj/" + "appoint/getHospitalInfo.action";
                break;
            case 2318:   //查询医院科室信息
                url = Constants.URLPRE_Hospital + "zjsy-ls-wj/" + "appoint/getAppointmentSectionInfo.action";
                break;
            case 2319:   //查询患者门诊时间信息，即哪几天可以挂号
                url = Constants.URLPRE_Hospital + "zjsy-ls-wj/" + "appoint/getAppointmentTimeInfo.action";
                break;
            case 2320:   //预约挂号
                url = Constants.URLPRE_Hospital + "zjsy-ls-wj/" + "appoint/sendAppointment.action";
                break;
            case 2321:   //取消预约挂号
                url = Constants.URLPRE_Hospital + "zjsy-ls-wj/" + "appoint/cancelAppointment.action";
                break;
            case 2322:   //查询预约挂号
                url = Constants.URLPRE_Hospital + "zjsy-ls-wj/" + "appoint/getAppointmentList.action";
                break;
            case 2323:
                url = Constants.URLPRE_Hospital + "zjsy-ls-wj/" + "person/getPersonInfoList.action";  // 就诊人列表查询
                break;
            case 2325:
                url = Constants.URLPRE_Hospital + "zjsy-ls-wj/" + "person/insertPersonInfo.action";  // 就诊人新增
                break;
            case 2326:
                url = Constants.URLPRE_Hospital + "zjsy-ls-wj/" + "person/updatePersonInfo.action";  // 就诊人更新
                break;
            case 2327:
                url = Constants.URLPRE_Hospital + "zjsy-ls-wj/" + "person/deletePersonInfo.action";  // 就诊人删除
                break;
            case 2328:
                url = Constants.URLPRE + "faceRecognition/checkFaceResult.action";  // 人脸识别校验
                break;
            case 2329:// 获取父类目列表
                url = Constants.URLPRE_New + "zjsy-ls-server/" + "nusring/orders/getServiceCategory.do";
                break;

            case 2330:// 获取子类目列表
                url = Constants.URLPRE_New + "zjsy-ls-server/" + "nusring/orders/getServiceItem.do";
                break;

            case 2331:// 提交订单
                url = Constants.URLPRE_New + "zjsy-ls-server/" + "nusring/orders/commitOrder.do";
                break;

            case 2332:// 查询订单
                url = Constants.URLPRE_New + "zjsy-ls-server/" + "nusring/orders/queryOrders.do";
                break;

            case 2333:// 取消订单
                url = Constants.URLPRE_New + "zjsy-ls-server/" + "nusring/orders/cancelOrder.do";
                break;

            case 2334:// 新增用户信息
                url = Constants.URLPRE_New + "zjsy-ls-server/" + "nusring/orders/saveUser.do";
                break;

            case 2335:// 更新用户信息
                url = Constants.URLPRE_New + "zjsy-ls-server/" + "nusring/orders/updateUser.do";
                break;

            case 2336:// 删除用户信息
                url = Constants.URLPRE_New + "zjsy-ls-server/" + "nusring/orders/deleteUser.do";
                break;

            case 2337:// 查询用户列表
                url = Constants.URLPRE_New + "zjsy-ls-server/" + "nusring/orders/queryUsers.do";
                break;

            case 2338:// 获取水司缴费数据
                url = Constants.URLPRE_New + "zjsy-ls-server/" + "icbc/water.action";
                break;

            case 2339:
                url = Constants.URLPRE_New + "zjsy-menu-ls/" + "menu/getTotalScoreForLs.action";
                break;
            case 2340:
                url = Constants.URLPRE_New + "zjsy-menu-ls/" + "menu/searchLsMenu.action";
                break;
            case 2341:   //市民卡激活状态查询
                // Type 2341 is one of the two types that httpRequest(int, Map) sends as raw JSON
                // without the encrypted envelope.
                url = Constants.URLPRE_New + "zjsy-ls-server/" + "12319/queryByStatus.do";
                break;
            case 2342: // 自登陆调用
                url = Constants.URLPRE_New + "zjsy-menu-ls/" + "auth/getAccessTokenNew.action";
                break;
            case 2343: // 自登陆
                url = Constants.URLPRE_New + "zjsy-menu-ls/" + "auth/setRenewal.action";
                break;
            case 2344:
                url = Constants.URLPRE_New + "zjsy-menu-ls/" + "auth/checkAccessToken.action";
                break;
            case 2345:
                url = Constants.URLPRE_New + "zjsy-menu-ls/" + "auth/getUserInfoByToken.action";
                break;
            case 2346:
                url = Constants.URLPRE_New + "push-server/" + "push/deleteRegistId.do";
                break;
            case 2347:
                url = Constants.URLPRE_New + "push-server/" + "push/updateMsgCount.do";
                break;
            case 2348:
                url = Constants.URLPRE_New + "push-server/" + "push/findMsgCountByRedis.do";
                break;

            case 2349:
                url = Constants.URLPRE_New + "push-server/" + "push/pushOfflineMsg.do";
                break;
            case 2350:
                url = Constants.URLPRE_New + "push-server/" + "push/findALlMsg.do";
                break;
            case 2351:
                url = Constants.URLPRE_New + "push-server/" + "push/findHistoryMsg.do";
                break;

            case 2352:
                url = Constants.URLPRE_New + "push-server/" + "push/updateOfflineToRead.do";
                break;

            case 2353:
                // Stores the address in the field as well as returning it. The field keeps the
                // last of 2353 or 2354 that was resolved.
                this.url = "https://api.spiderid.cn/api/router/rest";
                url = this.url;
                break;

            case 2354: // 获取ip信息
                // Like 2353, this writes this.url before returning it.
                this.url = "http://ip.taobao.com/outGetIpInfo?ip=myip&accessKey=alibaba-inc";
                url = this.url;
                break;

            case 2355: //  首页新闻
                // Type 2355 is the second raw-JSON type in httpRequest(int, Map).
                url = Constants.URLPRE_New + "zjsy-ls-server/" + "lsnews/queryNewsList.do";
                break;

            case 2356:// 获取最近访问
                url = Constants.URLPRE_New + "zjsy-menu-ls/" + "log/getRecentModule.do";
                break;

            case 2357:
                url = Constants.URLPRE_New + "zjsy-menu-ls/" + "menu/updateTemplateForLs.action";
                break;

            case 2358:
                url = Constants.URLPRE_New + "zjsy-ls-server/" + "module/auth/addRecord";
                break;

            case 2600:// 公共预约挂号接口
                url = Constants.URLPRE + "reservation/queryReservationBind.action";
                break;
            case 2601:
                url = Constants.URLPRE + "reservation/createReservationBind.action";
                break;
            case 2602:
                url = Constants.URLPRE
                        + "reservation/callReservationForAdd.action";
                break;
            case 2603:// 查询所有医院列表
                url = Constants.URLPRE + "reservation/queryAllHospital.action";
                break;
            case 2604:
                url = Constants.URLPRE + "reservation/queryHospitalDepart.action";
                break;
            case 2605:
                url = Constants.URLPRE + "reservation/queryHospitalDoctor.action";
                break;
            case 2606:
                url = Constants.URLPRE
                        + "reservation/callReservationForDoctor.action";
                break;
            case 2607:
                url = "https://portal.example:11111/znmh_FEP/"
                        + "reservation/queryAllReservationBind.action";
                break;
            case 2608:
                url = Constants.URLPRE
                        + "reservation/callReservationForYuYue.action";
                break;
            case 2609:
                url = Constants.URLPRE
                        + "reservation/callReservationForYuYueRecord.action";
                break;
            case 2610:
                url = Constants.URLPRE
                        + "reservation/callReservationForcancle.action";
                break;
            case 2611:// 单机种预约挂号加价
                url = Constants.URLPRE
                        + "reservation/callReservationForaddPrice.action";
                break;
            case 2612:// 获取关注科室列表
                url = Constants.URLPRE + "reservation/queryKeepDepart.action";
                break;
            case 2613:// 查询关注医生列表
                url = Constants.URLPRE + "reservation/queryKeepDoctor.action";
                break;
            case 2614:// 添加关注科室
                url = Constants.URLPRE
                        + "reservation/createHospitalKeep.action";
                break;
            case 2615:// 关注变更删除
                url = Constants.URLPRE + "reservation/modifyHospitalKeep.action";
                break;
            case 2616:
                url = Constants.URLPRE + "log/modifyLogStatus.action";
                break;
            case 2617:                              //新的用户登陆
                url = Constants.URLPRE + "user/underLineSms.action";
                break;
            case 2619:
                url = Constants.URLPRE + "user/registerUserForActivation.action";
                break;
            case 2620:
                url = Constants.URLPRE + "user/activeUser.action";
                break;
            case 2621:
                url = Constants.URLPRE + "user/validateActive.action";
                break;
            case 2622:
                url = Constants.URLPRE + "user/queryRoleList.action";
                break;
            case 2623:
                url = Constants.URLPRE_New + "zjsy-menu-ls/" + "menu/getMenuForLs.action";
                break;
            case 2624:// 获取用户信息
                url = Constants.URLPRE + "user/queryUserMsg.action";
                break;
            case 2625:// 新闻推荐列表
                url = Constants.URLPRE + "user/queryUserTuijian.action";
                break;
            case 2702:
                url = Constants.URLPRE + "me/socialSecurity/querySocialInfo.action";
                break;
            case 2703:
                url = Constants.URLPRE + "me/socialSecurity/querySocialDetailNew.action";
                break;
            case 2704:
                url = Constants.URLPRE
                        + "reservation/modifyReservationBind.action";
                break;
            case 2705: // 个人资料提交接口
                url = Constants.URLPRE
                        + "gynj/createGyPic.action";
                break;
            case 2706:
                url = Constants.URLPRE + "gynj/createGyShare.action";
                break;
            case 2707:// 查询相关接口链接
                url = Constants.URLPRE + "config/queryFundConfig.action";
                break;
            case 2708:
                url = Constants.URLPRE + "infoUpload/createInfoUpload.action";
                break;
            case 2709:// 修改手机号
                url = Constants.URLPRE + "user/modifyUserMobile.action";
                break;
            case 2710:
                url = Constants.URLPRE
                        + "user/queryBankRecord.action";
                break;
            case 2711: // 三方校验
                url = Constants.URLPRE
                        + "user/mobileAuthentication.action";
                break;
            case 2712:
                url = Constants.URLPRE
                        + "user/sendSmsUpdateMobile.action";
                break;
            case 2713:
                // Type 2713 is sent with a Map.toString() body by httpRequest(int, Map).
                url = Constants.URLPRE + "infoUpload/createInfoUploads.action";
                break;
            case 2801:
                url = "https://portal.example:11111/znmh_FEP/" + "reservation/queryReservationBind.action";
                break;
            case 2803:// 单机种预约挂号接口
                url = Constants.URLPRE
                        + "reservation/callReservationForAdd.action";
                break;
            case 2804:// 单机种预约挂号更新时间
                // Type 2804 gets a toString body in both httpRequest(int, Map) and httpPicRequest.
                url = Constants.URLPRE + "reservation/queryUpdateDate.action";
                break;
            case 2808:// 查询经常挂号看过的医生
                url = Constants.URLPRE + "reservation/queryDocTuijian.action";
                break;
            case 2809:// 查询科室下医生预约情况
                url = Constants.URLPRE + "reservation/queryDepartDoctor.action";
                break;
            case 2810:// 单机种预约医生情况
                url = Constants.URLPRE
                        + "reservation/callReservationForDoctor.action";
                break;
            case 2811:
            case 2841:
                url = Constants.URLPRE
                        + "reservation/queryAllReservationBind.action";
                break;
            case 2812:// 单机种预约预约
                url = Constants.URLPRE
                        + "reservation/callReservationForYuYue.action";
                break;
            case 2813:// 单机种预约记录
                url = Constants.URLPRE
                        + "reservation/callReservationForYuYueRecord.action";
                break;
            case 2814:// 单机种预约记录 取消预约
                url = Constants.URLPRE
                        + "reservation/callReservationForcancle.action";
                break;
            case 2816:// 添加关注医生
                url = Constants.URLPRE
                        + "reservation/modifyReservationBind.action";
                break;
            case 2818: // 检索医院
                url = Constants.URLPRE + "reservation/queryHosByName.action";
                break;
            case 2819:// 新增自动预约
                url = Constants.URLPRE
                        + "reservation/createAutoYuyue.action";
                break;
            case 2820:// 后续预约
                url = Constants.URLPRE
                        + "reservation/yuueDoctorNext.action";
                break;
            case 2821:
                url = Constants.URLPRE
                        + "reservation/queryNewTabVersion.action";
                break;
            case 2822:
                url = Constants.URLPRE
                        + "reservation/callReservationForModify.action";
                break;
            case 2823:
                url = Constants.URLPRE
                        + "reservation/createReservationCheck.action";
                break;
            case 2824:
                url = Constants.URLPRE
                        + "reservation/queryTotalYuYueCount.action";
                break;
            case 2825:
                url = Constants.URLPRE
                        + "reservation/queryYuYueCountById.action";
                break;
            case 2901:
                url = Constants.URLPRE + "commons/uploadPicXianXia.action";
                break;
            case 2903:
                url = Constants.URLPRE + "me/socialSecurity/querySocialRycbxz.action";
                break;
            case 2904:
                url = Constants.URLPRE + "me/socialSecurity/querySocialNewPay.action";
                break;
            case 2905:
                url = Constants.URLPRE + "me/socialSecurity/querySocialShow.action";
                break;
            case 2906:
                url = "https://portal.example:11111/znmh_FEP/" + "user/querySsoRecord.action";
                break;
            case 2907:
                url = Constants.URLPRE_New + "zjsy-menu-ls/" + "config/share/query.action";
                break;
            case 2908:
                url = Constants.URLPRE
                        + "log/queryLoginHistory.action";
                break;
            case 2909:
                url = Constants.URLPRE + "user/modifyUserMsg.action";
                break;
            case 2910:
                url = Constants.URLPRE + "user/queryUserNotReadMsg.action";
                break;
            case 2913:
                url = Constants.URLPRE + "config/addShareRecord.action";
                break;
            case 2918:// 修改广场开关
                url = Constants.URLPRE
                        + "user/updateSquaredSwitch.action";
                break;
            case 2919:
                url = Constants.URLPRE + "dimension/updateQR.action";
                break;
            case 2920:// 添加电费卡
                url = Constants.URLPRE + "power/bindingPowerCard.action";
                break;
            case 2921:// 删除电费卡
                url = Constants.URLPRE + "power/unBundlingPowerCard.action";
                break;
            case 2922:
                url = Constants.URLPRE + "power/showPowerDetail.action";
                break;
            case 2923:
                url = Constants.URLPRE + "power/payPowerHistory.action";
                break;
            case 2924: // 查询收费详情通知
                url = Constants.URLPRE + "power/receiveMessageList.action";
                break;
            case 2925: // 查询收费详情
                url = Constants.URLPRE + "power/receiveMessageDetail.action";
                break;
            case 2926: // 设置默认电费卡
                url = Constants.URLPRE + "power/setDefaultPowerCard.action";
                break;
            case 2927:// 获取默认电费卡账户详情
                url = Constants.URLPRE + "power/getDefaultPower.action";
                break;
            case 2928:// 查询电费卡列表
                url = Constants.URLPRE + "power/listBindingPowerCard.action";
                break;
            case 2929:
                url = Constants.URLPRE + "me/queryPersonalInfo.action";
                break;
            case 2930:
                url = "https://portal.example:11111/znmh_FEP/" + "me/queryUserRealInfo.action";
                break;
            case 2931:
                url = Constants.URLPRE + "me/updateUserRealInfo.action";
                break;
            // 二维码链接
            case 2932:
                url = Constants.URLPRE + "dimension/createQR.action";
                break;
            case 2933:
                url = Constants.URLPRE + "dimension/queryQrUse.action";
                break;
            case 2934:
                url = Constants.URLPRE + "power/getReceiveMessageCount.action";
                break;
            case 2935:// 绑定设备
                url = "https://portal.example:11111/znmh_FEP/" + "push/bindUser.action";
                break;
            case 2936: // 查询电费卡信息
                url = Constants.URLPRE + "power/querytPowerStatus.action";
                break;
            case 2937: // 查询电费详情
                url = Constants.URLPRE + "power/querytPowerDetailStatus.action";
                break;
            // 获取单机种配置接口信息
            case 2938:
                url = Constants.URLPRE
                        + "config/queryDictionaryConfig.action";
                break;
            case 2939:
                url = Constants.URLPRE + "setting/setUserSettings.action";  // 设置隐私政策
                break;
            case 2940:
                url = Constants.URLPRE + "power/queryPlaceList.action";  // 查询用户的水电煤缴费记录状态
                break;
            case 2941:
                url = Constants.URLPRE + "log/queryLoginHistoryCount.action";  // 查询-登陆记录
                break;
            case 2943:
                url = Constants.URLPRE + "gas/gasFeeList.action";
                break;
            case 2944:
                url = Constants.URLPRE + "water/waterInfo.action";
                break;
            case 2945:// 查询爱心记录
                url = "https://portal.example:11111/znmh_FEP/"
                        + "bloodRec/queryBloodRecNew.action";
                break;
            case 2946:// 查询城市通
                url = Constants.URLPRE + "medicare/queryMedicareByNameNew.action";
                break;
            case 2947:// 查询是否绑定身份证
                url = Constants.URLPRE + "tuxedo/queryEpayBindRealName.action";
                break;

            case 2948:// 银行卡绑定
                url = Constants.URLPRE + "tuxedo/addBandEpay.action";
                break;

            case 2949: // 查询缴费结果
                url = Constants.URLPRE + "tuxedo/queryFeeResult.action";
                break;
            case 2950: // 新增缴费结果
                url = Constants.URLPRE + "tuxedo/createFeeResult.action";
                break;
            case 2951: // 缴费
                url = Constants.URLPRE + "epay/recharge.action";
                break;
            case 2952:// 历史交易
                url = Constants.URLPRE + "tuxedo/queryEpayHistoricalRecords.action";
                break;
            case 2953:
                url = Constants.URLPRE + "tuxedo/epayPasswordReset.action";
                break;
            case 2954:
                url = Constants.URLPRE + "reservation/querydjzCount.action";
                break;
            case 2955:
                url = Constants.URLPRE + "reservation/queryAutoList.action";
                break;

            case 2956:
                url = Constants.URLPRE + "tuxedo/queryEpayUserActivityList.action";
                break;

            case 2957: // 绑定账号查询
                url = Constants.URLPRE + "tuxedo/epayAccnbrPayment.action";
                break;

            case 2958: // 绑定账号查询 是否有新用户支付
                url = Constants.URLPRE + "tuxedo/queryEpayUserIsPayment.action";
                break;


            case 2959:
                url = Constants.URLPRE + "dfunctip/queryTip.action";
                break;

            case 2960:// 当日交易
                url = Constants.URLPRE + "tuxedo/queryEpayTodayRecords.action";
                break;
            case 2961:
                url = Constants.URLPRE + "tuxedo/addBandEpayFormyNj.action";
                break;
            case 2962:
                url = Constants.URLPRE + "fund/loanableFundCalculator.action";
                break;
            case 2963:
                url = Constants.URLPRE + "fund/providentFundCalculator.action";
                break;

            // 支付宝资金归集接口
            case 2964:// 支付宝个人证件信息
                url = Constants.URLPRE
                        + "user/alipayAuthentication.action";
                break;
            case 2965:// 支付宝授权前个人证件信息
                url = Constants.URLPRE + "user/checkUserInfoForAlipay.action";
                break;
            case 2966:// 支付宝芝麻信用查询
                url = Constants.URLPRE + "alipay/queryAlipayzmxy.action";
                break;
            case 2971:
                url = Constants.URLPRE + "thirdPayment/querykeyAndSavePayRecords.action";
                break;
            case 2972:
                url = Constants.URLPRE + "thirdPayment/userAuthorization.action";
                break;
            case 2973:// 电动车骑行
                url = Constants.URLPRE + "bicycle/queryBicyleCount.action";
                break;
            case 2974:// 查询排行榜列表
                url = Constants.URLPRE + "score/queryUserRank.action";
                break;
            case 2977:// 提交日志
                // Type 2977 is another of the toString body types in httpRequest(int, Map).
                url = Constants.URLPRE_New + "zjsy-menu-ls/"
                        + "log/saveLogs.do";
                break;
            case 2981:
            case 2984:
                url = Constants.URLPRE_New + "zjsy-menu-ls/" + "config/getConfigInfoForLs.action";
                break;
            case 2982:
            case 2985:
                url = "https://portal.example:11111/znmh_FEP/" + "data/getHomeInfo.action";
                break;
            case 2983:
            case 2986:
                url = "https://portal.example:11111/znmh_FEP/" + "data/getPersonInfo.action";
                break;
            case 2987:
                url = "https://portal.example:11111/znmh_FEP/" + "template/getHomeTemplate.action";
                break;
            case 2988: // 获取首页模板
                url = Constants.URLPRE_New + "zjsy-menu-ls/" + "menu/getHomeTemplateForLs.action";
                break;
            case 2989:
                url = Constants.URLPRE + "dimension/scanQR.action";
                break;
            case 2990:
                // Type 2990 is exempt from the token-refresh gate in both httpRequest variants,
                // like the login type 37.
                url = "https://portal.example:11111/znmh_FEP/" + "user/guestUserLogin.action";
                break;
            case 2991:
                url = "https://portal.example:11111/znmh_FEP/" + "menu/queryUserApp.action";
                break;
            case 2992:
                url = "https://portal.example:11111/znmh_FEP/" + "menu/uploadUserApp.action";
                break;
            case 2993:
                url = Constants.URLPRE + "message/getUnreadMsgNumber.action";
                break;
            case 2994:
                url = Constants.URLPRE + "message/getDecryptedData.action";
                break;
            case 2995:
                url = Constants.URLPRE
                        + "zmxy/getZmxyUrlAPP.action";

                break;

            case 2996:
                url = Constants.URLPRE
                        + "zmxy/getZmxyUrlThirdparty.action";
                break;
            case 2997:
                url = Constants.URLPRE
                        + "zmxy/getZmxyResult.action";
                break;

            case 2998:
                url = Constants.URLPRE
                        + "user/zmxyAuthentication.action";
                break;
            case 4097:// 常用联系人&紧急联系电话
                url = Constants.URLPRE
                        + "commonPhone/queryCommonPhone.action";
                break;
            case 4098:
                url = Constants.URLPRE + "city/flight/queryLeftArrive.action";
                break;
            case 4099:
                url = Constants.URLPRE + "home/addBandBizRemote.action";
                break;
            case 4100:
                url = Constants.URLPRE + "tax/personTaxDetPerMon2.action";
                break;
            case 4101:
                url = Constants.URLPRE + "tax/findTaxList.action";
                break;
            case 4102:
                url = Constants.URLPRE + "smart/querySTBCode.action";
                break;
            case 4103:
                url = Constants.URLPRE + "remote/channels.action";
                break;
            case 4104:
                url = Constants.URLPRE + "remote/programsForDay.action";
                break;
            case 4105:
                url = Constants.URLPRE + "smart/smartController.action";
                break;
            case 4112:
                url = Constants.URLPRE + "remote/modifyChannelByUserId.action";
                break;
            case 4113:
                url = Constants.URLPRE + "home/deleteBandBiz.action";
                break;
            case 4129://皮肤主题使用 修改
                url = Constants.URLPRE + "user/squaredUpdate.action";
                break;
            case 4354:
                url = Constants.URLPRE + "videoSurv/getDevUrl.action";
                break;
            case 7775:// 个人中心校验验证码手机号
                url = Constants.URLPRE
                        + "user/checkRandomAndBind.action";
                break;
            case 7777:
                url = Constants.URLPRE + "me/socialSecurity/querySocialList.action";
                break;
            case 7778:
                url = Constants.URLPRE + "me/socialSecurity/querySocialDetail.action";
                break;
            case 7779:
                url = Constants.URLPRE + "me/socialSecurity/querySingleSocial.action";
                break;
            case 8000:
                url = Constants.URLPRE + "bicycle/queryPublicStations.action";
                break;
            case 8001:
                url = Constants.URLPRE + "bicycle/queryPublicStationById.action";
                break;
            case 8002:
                url = Constants.URLPRE
                        + "commons/download";
                break;
            case 8885:// 查询身份证状态
                url = Constants.URLPRE + "identity/queryIdentity.action";
                break;
            case 8888: // 逆地理编码
                // The URL embeds Constants.addrLat and Constants.addrLon as they are at call time,
                // so they must be set before the request. In the cached path each new location
                // also produces a different cache key.
                url = "http://api.map.baidu.com/geocoder/v2/?ak=BAIDU_MAP_AK&callback=renderReverse&location="
                        + Constants.addrLat + "," + Constants.addrLon + "&output=json&pois=0";
                break;
            case 65537:
                url = Constants.URLPRE + "city/flight/query.action";
                break;
            case 65538:
                url = Constants.URLPRE + "city/flight/queryCity.action";
                break;
            case 65539:
                url = Constants.URLPRE + "city/weather/queryWeaAndAqi2.action";
                break;
            case 65540:
                url = Constants.URLPRE + "city/module/list.action";
                break;
            // All fifteen types from 77756 to 77770 resolve to the same community endpoint.
            case 77756:
            case 77757:
            case 77758:
            case 77759:
            case 77760:
            case 77761:
            case 77762:
            case 77763:
            case 77764:
            case 77765:
            case 77766:
            case 77767:
            case 77768:
            case 77769:
            case 77770:
                url = Constants.URLPRE + "home/community/sendReqToEpoint.action";
                break;
            case 77771:
                url = Constants.URLPRE + "identity/queryName.action";
                break;
            case 77772:
                url = Constants.URLPRE + "city/tip/queryTipDetail.action";
                break;
            case 77773:
                url = Constants.URLPRE + "city/tip/queryTip.action";
                break;
            case 77774:
                url = Constants.URLPRE + "city/tip/queryColumn.action";
                break;
            case 88888:
                url = Constants.URLPRE + "me/socialSecurity/querySocial.action";
                break;
            // 教育板块接口
            case 1000000:// 查询所有的区信息
                url = Constants.URLPRE + "school/districts.action";
                break;
            case 1000001:// 查询所有的学校
                url = Constants.URLPRE + "school/schools.action";
                break;
            case 1000002:// 根据ID查询学校详细信息
                url = Constants.URLPRE
                        + "school/queryDetailBySchoolId.action";
                break;
            case 1000003:
                url = Constants.URLPRE
                        + "user/queryUserCiticardEntity.action";
                break;
            case 1000004:
                url = Constants.URLPRE + "bloodRec/queryBloodBankTotalEntity.action";
                break;
            case 1000005:
                url = Constants.URLPRE + "bloodRec/queryBloodBcpEntity.action";
                break;
            case 1000006:// 献血预约
                url = Constants.URLPRE + "bloodRec/queryBloodRecPhone.action";
                break;
            case 1000007:// 查询爱心记录
                url = Constants.URLPRE + "bloodRec/queryBloodRec.action";
                break;
            case 1000008:
                url = Constants.URLPRE + "calendar/queryHistiryTodayByDay.action";
                break;
            case 35:
                url = Constants.URLPRE + "city/weather/queryWeaAndAqi.action";
                break;
            case 36:// 用户注册接口
                url = Constants.URLPRE + "user/registerUser.action";
                break;
            // The login type is exempt from the token-refresh gate. It always uses the fixed base,
            // never URLPRE.
            case 37:// 登录接口
                url = "https://portal.example:11111/znmh_FEP/" + "user/userLogin.action";
                break;
            case 38:// 验证码
                url = Constants.URLPRE + "user/sendSms.action";
                break;
            case 39:// 实名制注册接口
                url = Constants.URLPRE + "user/createUserRealname.action";
                break;
            case 40:// 忘记密码
                url = Constants.URLPRE + "user/queryRegUserForModify.action";
                break;
            case 41:// 修改密码
                url = Constants.URLPRE + "user/modifyUserPassword.action";
                break;
            case 42:
                url = Constants.URLPRE + "home/guard/deleteAlarmScope.action";
                break;
            case 61:
                url = Constants.URLPRE + "home/move.action";
                break;
            case 62:
                url = Constants.URLPRE + "home/addFamily.action";
                break;
            case 63:
                url = Constants.URLPRE + "home/modifyFamily.action";
                break;
            case 64:
                url = Constants.URLPRE + "home/deleteFamily.action";
                break;
            case 65:
                url = Constants.URLPRE + "home/addBandBiz.action";
                break;
            case 121:
                url = Constants.URLPRE + "commons/download";
                break;
            case 122:
                url = Constants.URLPRE + "school/districts.action";
                break;
            case 123:
            // Types 123, 124 and 125 all resolve to the district query.
            case 124:
            case 125:// 根据条件查询区
                url = Constants.URLPRE + "school/queryDistrict.action";
                break;
            case 126:
                url = Constants.URLPRE + "home/addFamily.action";
                break;
            case 127:
            case 128:
            case 129:
            case 130:
                url = Constants.URLPRE + "home/community/sendReqToEpoint.action";
                break;
            case 131:
                url = Constants.URLPRE + "user/createUserRealname.action";
                break;
            case 134:
                url = Constants.URLPRE + "dLicense/queryDLicenseById.action";
                break;
            // Fourteen consecutive types, 135 to 148, share the community endpoint.
            case 135:
            case 136:
            case 137:
            case 138:
            case 139:
            case 140:
            case 141:
            case 142:
            case 143:
            case 144:
            case 145:
            case 146:
            case 147:
            case 148:
                url = Constants.URLPRE + "home/community/sendReqToEpoint.action";
                break;
            case 150:
                url = Constants.URLPRE + "speechContent/queryCatagory.action";
                break;
            case 151:
                url = Constants.URLPRE + "gas/gasDetail.action";
                break;
            case 152: // 查询药品列表
                url = Constants.URLPRE + "city/mediprice/queryMedi.action";
                break;
            case 153: // 热门查询
                url = Constants.URLPRE + "city/mediprice/queryMediHot.action";
                break;
            case 154:
                url = Constants.URLPRE + "commons/queryPicList.action";
                break;
            case 155:
                url = Constants.URLPRE + "score/inserVoiceUserScore.action";
                break;
            case 156:
                url = Constants.URLPRE + "gas/gasList.action";
                break;
            case 157:
                url = Constants.URLPRE + "log/addLogByClient.action";
                break;

            default:
                // Any type without a case, for example 4 or 34, resolves to this fixed fallback.
                // Callers get a URL rather than an error for an unknown type.
                url = "http://10.101.2.12:8080/znmh_FEP/login/login.action";
        }
        return url;
    }

    /**
     * Builds a new header map on each call from the current IpApplication state. Its Gson JSON
     * becomes the "header" string of every encrypted envelope.
     */
    public Map<String, String> wrapHeader() {
        Map map = new HashMap<String, String>();
        IpApplication ipApplication = IpApplication.getInstance();
        // 填入头部消息
        map.put("retStatus", "");
        map.put("retMessage", "");
        map.put("devId", ipApplication.getDeviceId_2());
        // The device type is the constant "1" for every request.
        map.put("devType", "1");
        // userType carries whatever real-name state the application currently reports.
        map.put("userType", ipApplication.getRealNameState());
        map.put("appId", "");
        map.put("funcId", IpApplication.getInstance()
                .getFuncId());
        // Only the user id is encrypted inside the header, with the same key as the body. The
        // other fields travel as plain text within the header JSON.
        map.put("userId", AesUtil.encrypt(ipApplication.getUserId_2(), Constants.NET_KEY));
        String appname = "";
        // The checks run in order and the first true one wins. If none is true, appName is sent as
        // an empty string.
        if (IpApplication.getInstance().isGaoChun()) {
            appname = "gaochun";
        } else if (IpApplication.getInstance().isPuKou()) {
            appname = "pukou";
        } else if (IpApplication.getInstance().isLiShui()) {
            appname = "lishui";
        }
        map.put("appName", appname);
        map.put("appVersion",
                ipApplication.getAppVersion());
        map.put("osVersion", ipApplication.getOsVersion());
        map.put("deviceModel", ipApplication.getDeviceModel());
        // The token comes from stored preferences under "verifyToken" and is read again on every
        // request, so a token refreshed elsewhere is picked up on the next call.
        map.put("accessToken", ipApplication.getSPData("verifyToken"));
        // The map is returned without copying any shared state. Callers serialize it immediately,
        // and later changes to IpApplication do not affect a header already built.
        return map;

    }

}
