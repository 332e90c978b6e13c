/*
 * Shows one status group of the user's orders as a paged list with pull-to-refresh and load-more,
 * filled from a server. Each list request posts the stored user id and access token, a fixed
 * status, a timestamp, the page number and the device IMEI through NetWorkTask, with this fragment
 * as the callback. onNetWorkResponse parses the JSON reply, appends rows not already held to
 * productList and notifies the adapter. A reply asking for a new token leads to a signed token
 * request; storing its result re-sends the list request. The fields page and productList are
 * shared by every path: refresh and onResume reset them, load-more advances page.
 */
package com.qualezo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qualezo.R;
import com.qualezo.activity.LoginActivity;
import com.qualezo.adapter.MyOrderWaitDealListViewAdapter;
import com.qualezo.https.HttpConstantValue;
import com.qualezo.https.INetWorkCallBack;
import com.qualezo.https.NetWorkTask;
import com.qualezo.utils.ClickUtil;
import com.qualezo.utils.GetIMEI;
import com.qualezo.utils.JSONUtils;
import com.qualezo.utils.TimeUtils;
import com.qualezo.view.LodingDialog;
import com.qualezo.view.MyListView;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

public class MainMyOrderWaitDealFragment extends Fragment implements INetWorkCallBack {
    private Activity activity;
    private Context context;
    private SharedPreferences sharedPreference;
    private String user_id;
    private String access_token;
    private String auth_key;
    private SharedPreferences.Editor editor;
    private LodingDialog lodingDialog;
    /**
     * Points at the latest instance, set in onActivityCreated; nothing here clears it.
     */
    public static MainMyOrderWaitDealFragment mainMyOrderWaitDealFragment;
    private MyOrderWaitDealListViewAdapter lvAdapter;
    private MyListView lvBody;
    private String status = "2";
    private List<String> list;
    /**
     * Rows gathered across pages; refresh and onResume replace the list object, and a new adapter
     * is built around each new list.
     */
    private List<Map<String,Object>> productList = new ArrayList<>();
    /**
     * 1-based page number, sent as page_number.
     */
    private int page=1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means layout parameters on the layout's root element are not applied.
        return inflater.inflate(R.layout.fragment_main_myorder_waitdeal, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity=getActivity();
        context=activity;
        mainMyOrderWaitDealFragment=this;
        initView();
        listener();
    }

    private void initView() {
        // Looked up through the host activity, which holds the fragment's view once it is
        // attached, so this must run after onCreateView.
        lvBody=(MyListView) activity.findViewById(R.id.fragment_main_myorder_waitdeal_lvbody);
        initData();
    }

    private void initData() {
        //读取本地用户信息
        sharedPreference=context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        user_id=sharedPreference.getString("user_id","");
        access_token=sharedPreference.getString("access_token","");
        auth_key=sharedPreference.getString("auth_key","");
        //进行数据处理
        DataManipulationGetData();
        lvAdapter=new MyOrderWaitDealListViewAdapter(context,productList);
        lvBody.setAdapter(lvAdapter);
    }

    private void listener() {
        lvBody.setOnRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // Refresh starts a new list and asks for page 1 again, so rows gone from the
                    // server or changed there are not kept.
                    productList = new ArrayList<>();
                    page = 1;
                    DataManipulationGetData();
                    lvAdapter = new MyOrderWaitDealListViewAdapter(context, productList);
                    lvBody.setAdapter(lvAdapter);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        lvBody.setOnLoadListener(new MyListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advanced before the request, so page 2 is asked for after the first page.
                page++;
                try {
                    DataManipulationGetData();
                    // New rows are notified again in onNetWorkResponse once they arrive.
                    lvAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In finally, so the load-more footer is reset even if sending the request
                    // throws.
                    lvBody.onLoadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        productList = new ArrayList<>();
        // Dismissed at the end of onNetWorkResponse, or in its early-return branches.
        lodingDialog=new LodingDialog(context,false);
        lodingDialog.show();
        //进行数据处理
        DataManipulationGetData();
        lvAdapter=new MyOrderWaitDealListViewAdapter(context,productList);
        lvBody.setAdapter(lvAdapter);
    }

    /**
     * 进行数据处理
     * */
    private void DataManipulationGetData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("access_token", access_token);
        map.put("status","3");
        map.put("timestamp", TimeUtils.getTimestamp());
        map.put("page_number", page + "");
        map.put("imei",GetIMEI.getIMEI(activity));
        // 1008 is the request type that onNetWorkResponse checks to route the list reply.
        new NetWorkTask(this, null).execute(1008, map, HttpConstantValue.TYPE_POST);
    }
    /**
     * 获取新的秘钥和token
     */
    private void DataManipulationGetToken() {
        // nextInt(900000) gives 0 to 899999; adding 100000 makes it 100000 to 999999, so rnd
        // always has six digits.
        String rnd = (new SecureRandom().nextInt(900000) + 100000) + "";
        String timestamp = TimeUtils.getTimestamp();
        // SHA-1 hex of the three strings joined, e.g. auth_key followed by the timestamp and then
        // "123456"; timestamp and rnd are sent as well, so the same string can be rebuilt from the
        // request.
        String signature = DigestUtils.shaHex(auth_key + timestamp
                + rnd);
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("access_token", access_token);
        map.put("rnd", rnd);
        map.put("signature", signature);
        map.put("timestamp", timestamp);
        map.put("imei",GetIMEI.getIMEI(activity));
        new NetWorkTask(this, null).execute(1019, map, HttpConstantValue.TYPE_POST);
    }

    @Override
    public void onNetWorkResponse(int requestType, Object response) {
        // the token response carries credentials, so its body is not logged
        Log.d("aaaa", "MainMyOrderWaitDealFragment"+(requestType == 1019 ? "" : response));
        if(response!=null) {
            // The response is treated as a JSON string whose top-level status and msg drive every
            // branch below.
            Map<String, Object> map = JSONUtils.getMap((String) response);
            if (requestType == 1008) {
                //返回状态
                if (map.get("status").toString().equals("10000")) {
                    Map<String,Object> resultMap = JSONUtils.getMap(map.get("data").toString());
                    // Rows come from the list array inside data; each row is one map.
                    List<Map<String, Object>> list = JSONUtils.getList(resultMap.get("list").toString());
                    if (list != null&& list.size()!=0) {
                        lvBody.setVisibility(View.VISIBLE);
                        for (int i = 0; i < list.size(); i++) {
                            // Maps compare by content, so a row already present, such as one
                            // returned to both the first load and onResume or repeated across
                            // pages, is not added twice.
                            if (!productList.contains(list.get(i))) {
                                productList.add(list.get(i));
                            }
                        }
                        lvAdapter.notifyDataSetChanged();
                    }else {
                        // An empty page hides the list only when no earlier page gave rows.
                        lvBody.setVisibility(productList.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                    }
                } else if (map.get("status").toString().equals(
                        "50020")) {
                    // An expired token triggers a token refresh; its reply re-sends the list
                    // request.
                    DataManipulationGetToken();
                }else if(map.get("status").toString().equals("50021")||
                        map.get("status").toString().equals("50010")||
                        map.get("status").toString().equals("50011")){
                    // When ClickUtil.isFastService() returns true, the dialog is dismissed and the
                    // login redirect and toast are skipped.
                    if (ClickUtil.isFastService()) {
                        if(lodingDialog!=null)
                            lodingDialog.dismiss();
                        return;
                    }
                    // Opens LoginActivity, shows the server message with a request to log in
                    // again, and closes the host activity.
                    Intent intent=new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(context,map.get("msg").toString()+"请重新登陆!", Toast.LENGTH_SHORT).show();
                    activity.finish();
                }else if(map.get("status").toString().equals("50001")||
                        map.get("status").toString().equals("50040")){
                    if (ClickUtil.isFastService()) {
                        if(lodingDialog!=null)
                            lodingDialog.dismiss();
                        if(lvBody!=null) {
                            lvBody.onRefreshComplete();
                            lvBody.onLoadMoreComplete();
                        }
                        return;
                    }
                    // Shows the server's message; the shared cleanup at the end then stops the
                    // list indicators.
                    Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
                }  else {
                    // Any other status shows the server message, unless ClickUtil.isFastService()
                    // returns true, which only runs the cleanup and returns.
                    if (ClickUtil.isFastService()) {
                        if(lodingDialog!=null)
                            lodingDialog.dismiss();
                        if(lvBody!=null) {
                            lvBody.onRefreshComplete();
                            lvBody.onLoadMoreComplete();
                        }
                        return;
                    }
                    Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
                }
            } else if (requestType == 1019) {
                //返回状态
                if (map.get("status").toString().equals("10000")) {
                    Map<String,Object> resultMap = JSONUtils.getMap(map.get("data").toString());
                    //取值存入本地
                    sharedPreference=context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                    // Only user_id and access_token are replaced; auth_key keeps its stored value
                    // for later signatures.
                    editor = sharedPreference.edit();
                    editor.putString("user_id",resultMap.get("user_id").toString());//用户的id
                    editor.putString("access_token",resultMap.get("access_token").toString());//请求验证
                    // commit() writes synchronously, so the stored token is updated before the
                    // list request below is sent.
                    editor.commit();//提交修改
                    user_id = resultMap.get("user_id").toString();
                    access_token = resultMap.get("access_token").toString();
                    // Re-sends the list request with the current page and the new token.
                    DataManipulationGetData();
                }else{
                    // A failed token request shows the message and does not retry the list
                    // request.
                    Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }else{
            // A null response is handled as a network failure.
            if (ClickUtil.isFastService()) {
                if(lodingDialog!=null)
                    lodingDialog.dismiss();
                if(lvBody!=null) {
                    lvBody.onRefreshComplete();
                    lvBody.onLoadMoreComplete();
                }
                return;
            }
            Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
        }
        // Shared cleanup for every path that reaches here: closes the loading dialog and ends both
        // the refresh and the load-more indicators.
        if(lodingDialog!=null)
            lodingDialog.dismiss();
        if(lvBody!=null) {
            lvBody.onRefreshComplete();
            lvBody.onLoadMoreComplete();
        }
    }

}
