/*
 * Reuses the list screen to pick a recovery worker instead of a community. An instance initializer
 * swaps in the title and endpoint before onCreate runs. The two hooks read the raw JSON array and
 * return the worker's "id" and "name" with result code 1.
 */
package com.qualezo.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualezo.network.HttpUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择回收员：点击返回 resultCode 1 及 "id"、"name"
 */
public class RecoveryPersonnelActivity extends CommunityListActivity {

    /**
     * Filled by names() and indexed by pick(); its order matches the rows shown.
     */
    private JSONArray userList;

    {
        // Runs after the parent's field assignments, so these values replace the parent's defaults
        // before onCreate reads them.
        title = "选择回收员";
        url = HttpUrls.GetRecoveryUserList;
    }

    @Override
    List<String> names(JSONObject result) {
        // Reads Data.list as a JSON array; each entry's "name" becomes the row at the same index.
        userList = result.getJSONObject("Data").getJSONArray("list");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < userList.size(); i++) {
            names.add(userList.getJSONObject(i).getString("name"));
        }
        return names;
    }

    @Override
    void pick(Intent intent, int position) {
        // Both extras come from the entry at the tapped index; getString turns a numeric id into
        // text.
        intent.putExtra("id", userList.getJSONObject(position).getString("id"));
        intent.putExtra("name", userList.getJSONObject(position).getString("name"));
        setResult(1, intent);
    }
}
