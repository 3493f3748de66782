/*
 * Sends HTTP requests to endpoints built by AppConfig and returns each reply through a
 * StringCallback on the main thread. Every public method starts its own Thread and builds either a
 * GET URL or a JSON POST body there. It then makes a blocking OkHttp call, reads the whole body
 * into a string and posts a Runnable to the main Looper that calls cb.onResponse. The callback
 * gets the body text with code 200, an empty string with any other HTTP code, and an empty string
 * with -1 when the call throws IOException. The three GET methods share executeGet, while each
 * POST method repeats the same request-and-post steps inline.
 */
package com.lanvatia.nflib.api;

import android.os.Handler;
import android.os.Looper;

import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.Logger;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ChuankeApi {
    /**
     * Builds the whole request URL in AppConfig.queryUrl from the five arguments, then runs it as
     * a GET off the main thread.
     */
    public static void getWithParams(String account, String cityid, String dim, String rows, String page, StringCallback cb) {
        // This catch covers only creating and starting the thread; anything thrown inside run is
        // handled, if at all, by the code in run.
        try {
            new Thread() {
                @Override
                public void run() {
                    // The URL is built on the worker thread, so an exception from AppConfig here
                    // is not caught by the surrounding try.
                    String url = AppConfig.queryUrl(account, cityid, dim, rows, page);
                    executeGet(url, cb);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as getWithParams, with the URL built by AppConfig.searchUrl from the two keys.
     */
    public static void getByKeys(String main, String sub, StringCallback cb) {
        try {
            new Thread() {
                @Override
                public void run() {
                    String url = AppConfig.searchUrl(main, sub);
                    executeGet(url, cb);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 传客账号登录，回复中 errcode 为 0 时带传客 userid
     */
    public static void login(String userId, String token, StringCallback cb) {
        try {
            new Thread() {
                @Override
                public void run() {
                    // The user id and token go only into the URL built by
                    // AppConfig.chuankeLoginUrl; the reply text is passed to the callback
                    // unparsed.
                    executeGet(AppConfig.chuankeLoginUrl(userId, token), cb);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行请求
     *
     * @param url
     */
    private static void executeGet(String url, final StringCallback cb) {
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        // A new OkHttpClient with default settings is built for each request.
        OkHttpClient client = new OkHttpClient();
        RequestBody okBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), body.toJSONString());
        Logger.warn("chuanke api", "request: GET");
        // Only the URL goes into the request; it is sent as a plain GET.
        final Request request = new Request.Builder()
                .get()
                .url(url)
                .build();
        try {
            // execute() blocks this worker thread; network and I/O failures come out as
            // IOException, caught below.
            final Response response = client.newCall(request).execute();
            // The body is read fully here, still off the main thread, so the posted Runnable only
            // uses the finished string.
            final String responseBody = response.body().string();
            Logger.warn("chuanke api", "response: " + responseBody);
            // Posting to the main Looper lets callers touch views directly inside onResponse.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Only status 200 passes the body on; any other status, such as 404 or 500,
                    // yields an empty string with that code.
                    if (response.code() == 200) {
                        cb.onResponse(responseBody, response.code());
                    } else {
                        cb.onResponse("", response.code());
                    }
                }
            });
        } catch (IOException e) {
            // A failed call reports code -1, which no HTTP status can have, so callers can tell a
            // transport failure from a server reply.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    cb.onResponse("", -1);
                }
            });
            e.printStackTrace();
        }
    }


    /**
     * 查询课程
     */
    public static void queryCourses(final String categoryId, final String regionCode, final String serviceId,
                                    final int page, final int pagesize, final StringCallback cb) {
        // Posts a JSON body to AppConfig.courseListUrl and reports the reply with the same 200 /
        // other code / -1 rule as executeGet.
        try {
            new Thread() {
                @Override
                public void run() {
                    com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
                    // page and pagesize go in as JSON numbers, while state and verifyStatus are
                    // fixed JSON strings. For page 2 and pagesize 10 the body carries "page":2 and
                    // "pagesize":10.
                    body.put("page", page);
                    body.put("pagesize", pagesize);
                    body.put("region", regionCode);
                    body.put("state", "1");
                    body.put("verifyStatus", "2");
                    // The categories key is left out entirely when CommonUtils.isEmptyValue
                    // reports the id as empty, rather than being sent blank.
                    if (!CommonUtils.isEmptyValue(categoryId)) {
                        body.put("categories", categoryId);
                    }
                    // serviceId is sent under yicunServiceId every time, whatever its value.
                    body.put("yicunServiceId", serviceId);
                    OkHttpClient client = new OkHttpClient();
                    RequestBody okBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), body.toJSONString());
                    String url = AppConfig.courseListUrl();
                    Logger.warn("chuanke api", "request url: " + url);
                    Request request = new Request.Builder()
                            .post(okBody)
                            .url(url)
                            .build();
                    try {
                        // Blocking call on the worker thread started above; only IOException is
                        // caught.
                        final Response response = client.newCall(request).execute();
                        final String responseBody = response.body().string();
                        Logger.warn("chuanke api", "response: " + responseBody);
                        // The reply is handed to the main thread as in executeGet: the body for
                        // 200, an empty string for other codes.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.code() == 200) {
                                    cb.onResponse(responseBody, response.code());
                                } else {
                                    cb.onResponse("", response.code());
                                }
                            }
                        });
                    } catch (IOException e) {
                        // Transport failure is reported as an empty string with code -1.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                cb.onResponse("", -1);
                            }
                        });
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询订单列表
     */
    public static void queryOrders(final String userId, final int page, final int pagesize, final StringCallback cb) {
        // Posts the user's paging query to AppConfig.orderListUrl and reports the reply like the
        // other POST methods, but writes nothing to the log.
        try {
            new Thread() {
                @Override
                public void run() {
                    com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
                    // The userId argument is sent under the key telephone.
                    body.put("telephone", userId);
                    body.put("page", page);
                    body.put("pagesize", pagesize);
                    // state is fixed to the string "1" for every order query.
                    body.put("state", "1");
                    OkHttpClient client = new OkHttpClient();
                    RequestBody okBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), body.toString());
                    Request request = new Request.Builder()
                            .post(okBody)
                            .url(AppConfig.orderListUrl())
                            .build();
                    try {
                        final Response response = client.newCall(request).execute();
                        final String responseBody = response.body().string();
                        // Status 200 passes the body; any other status passes an empty string with
                        // that code.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.code() == 200) {
                                    cb.onResponse(responseBody, response.code());
                                } else {
                                    cb.onResponse("", response.code());
                                }
                            }
                        });
                    } catch (IOException e) {
                        // IOException becomes an empty string with code -1 on the main thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                cb.onResponse("", -1);
                            }
                        });
                        e.printStackTrace();
                    }
                }
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定社区服务到活动
     */
    public static void bindService(String serviceId, String activityId, String account, final StringCallback cb) {
        // Posts the three ids to AppConfig.bindServiceUrl. The body is identical to unbindService,
        // so only the URL decides whether the link is made or removed.
        try {
            new Thread() {
                @Override
                public void run() {

                    com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
                    // The argument names and JSON keys differ: account goes under chuankeUserid,
                    // activityId under chuankeServiceId and serviceId under yicunServiceId.
                    body.put("chuankeUserid", account);
                    body.put("chuankeServiceId", activityId);
                    body.put("yicunServiceId", serviceId);
                    OkHttpClient client = new OkHttpClient();
                    RequestBody okBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), body.toJSONString());
                    String url = AppConfig.bindServiceUrl();
                    Logger.warn("chuanke api", "request url: " + url);
                    final Request request = new Request.Builder()
                            .post(okBody)
                            .url(url)
                            .build();
                    try {
                        // Blocks the worker thread until the reply arrives or an IOException is
                        // thrown.
                        final Response response = client.newCall(request).execute();
                        final String responseBody = response.body().string();
                        Logger.warn("chuanke api", "response: " + responseBody);
                        // Same hand-off as the other calls: the body for 200, otherwise an empty
                        // string with the status code.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.code() == 200) {
                                    cb.onResponse(responseBody, response.code());
                                } else {
                                    cb.onResponse("", response.code());
                                }
                            }
                        });
                    } catch (IOException e) {
                        // Network failure is reported as an empty string with code -1.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                cb.onResponse("", -1);
                            }
                        });
                        e.printStackTrace();
                    }
                }
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解绑社区服务到活动
     */
    public static void unbindService(String serviceId, String activityId, String account, final StringCallback cb) {
        // Same body and key mapping as bindService; only the target URL,
        // AppConfig.unbindServiceUrl, differs.
        try {
            new Thread() {
                @Override
                public void run() {

                    com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
                    body.put("chuankeUserid", account);
                    body.put("chuankeServiceId", activityId);
                    body.put("yicunServiceId", serviceId);
                    OkHttpClient client = new OkHttpClient();
                    RequestBody okBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), body.toJSONString());
                    // The URL alone separates this request from bindService.
                    String url = AppConfig.unbindServiceUrl();
                    Logger.warn("chuanke api", "request url: " + url);
                    final Request request = new Request.Builder()
                            .post(okBody)
                            .url(url)
                            .build();
                    try {
                        final Response response = client.newCall(request).execute();
                        final String responseBody = response.body().string();
                        Logger.warn("chuanke api", "response: " + responseBody);
                        // The body is passed only for status 200; other codes get an empty string.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.code() == 200) {
                                    cb.onResponse(responseBody, response.code());
                                } else {
                                    cb.onResponse("", response.code());
                                }
                            }
                        });
                    } catch (IOException e) {
                        // IOException becomes an empty string with code -1 on the main thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                cb.onResponse("", -1);
                            }
                        });
                        e.printStackTrace();
                    }
                }
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据区域查询物理社区
     */
    public static void queryServicesByRegion(final int page, final String region, final StringCallback cb) {
        // Posts a region-filtered page query to AppConfig.serviceListUrl with a fixed page size of
        // 20.
        try {
            new Thread() {
                @Override
                public void run() {

                    com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
                    body.put("page", page);
                    // The page size is fixed here, so callers choose only the page number.
                    body.put("pagesize", 20);
                    body.put("region", region);
                    // state is fixed to the string "1" as in the other list queries.
                    body.put("state", "1");
                    OkHttpClient client = new OkHttpClient();
                    RequestBody okBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), body.toJSONString());
                    // This endpoint is shared with queryServiceList; the two differ only by
                    // filtering on region here and serviceid there.
                    String url = AppConfig.serviceListUrl();
                    Logger.warn("chuanke api", "request url: " + url);
                    final Request request = new Request.Builder()
                            .post(okBody)
                            .url(url)
                            .build();
                    try {
                        // Blocking call on the worker thread; the result is posted to the main
                        // thread below.
                        final Response response = client.newCall(request).execute();
                        final String responseBody = response.body().string();
                        Logger.warn("chuanke api", "response: " + responseBody);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.code() == 200) {
                                    cb.onResponse(responseBody, response.code());
                                } else {
                                    cb.onResponse("", response.code());
                                }
                            }
                        });
                    } catch (IOException e) {
                        // Transport failure is reported as an empty string with code -1.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                cb.onResponse("", -1);
                            }
                        });
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按照物理社区分页查询
     */
    public static void queryServiceList(final String serviceId, final int page, final StringCallback cb) {
        // Posts to the same list endpoint as queryServicesByRegion, but filtered by a single
        // serviceid, with a fixed page size of 20.
        try {
            new Thread() {
                @Override
                public void run() {
                    com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
                    // The key here is serviceid in lower case, unlike yicunServiceId used by the
                    // bind calls.
                    body.put("serviceid", serviceId);
                    body.put("page", page);
                    body.put("pagesize", 20);
                    body.put("state", "1");
                    OkHttpClient client = new OkHttpClient();
                    RequestBody okBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), body.toJSONString());
                    String url = AppConfig.serviceListUrl();
                    Logger.warn("chuanke api", "request url: " + url);
                    final Request request = new Request.Builder()
                            .post(okBody)
                            .url(url)
                            .build();
                    try {
                        // Only IOException is caught around this blocking call.
                        final Response response = client.newCall(request).execute();
                        final String responseBody = response.body().string();
                        Logger.warn("chuanke api", "response: " + responseBody);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.code() == 200) {
                                    cb.onResponse(responseBody, response.code());
                                } else {
                                    cb.onResponse("", response.code());
                                }
                            }
                        });
                    } catch (IOException e) {
                        // Network failure is reported as an empty string with code -1, matching
                        // every other method in the class.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                cb.onResponse("", -1);
                            }
                        });
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
