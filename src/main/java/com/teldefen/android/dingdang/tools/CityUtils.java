/*
 * Builds the city list, reading cached rows from the local database first and falling back to the
 * bundled raw JSON resource when that yields nothing. The JSON path reads the whole resource into
 * one string, parses it with Gson and writes the result back through the helper's city DBM so it
 * is stored locally. An empty list comes back for a null context or an unparseable resource.
 */
package com.teldefen.android.dingdang.tools;

import android.content.Context;
import android.content.res.Resources;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.db.DBCityModel;
import com.teldefen.android.dingdang.db.DBDingDangHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取城市列表<br/>
 * 1 先从本地缓存获取<br/>
 */
public class CityUtils {
    /**
     * 获取城市列表列表
     */
    public static List<DBCityModel> getCityList(Context context)  {
        // Starts non-null so a null context or a failed query still returns an empty list rather
        // than null.
        List<DBCityModel> dbs = new ArrayList<>();
        if (context == null)
            return dbs;
        // The cast requires the application object to be a DDApplication; anything else throws
        // ClassCastException, which this method does not catch.
        DDApplication application = (DDApplication) context.getApplicationContext();
        DBDingDangHelper helper = application.getDBDingdangHelper();

        // 1 本地查询城市列表
        try {
            Dao<DBCityModel, Void> dbDao = helper.getDaoCityList();
            QueryBuilder<DBCityModel, Void> dbQB = dbDao.queryBuilder();
            // 查询城市
            PreparedQuery<DBCityModel> query = dbQB.prepare();
            // A prepared query with no where clause selects every row of the city table.
            dbs = dbDao.query(query);
        } catch (SQLException sqlE) {
            sqlE.printStackTrace();
        } catch (Throwable ignored) {
            // 其他异常忽略，继续从资源文件读取
        }

        // 2 从列表读入城市信息
        if (dbs == null || dbs.size() == 0) {
            Resources resources = context.getResources();
            // 加载JSON字符串
            InputStream inputStream = resources.openRawResource(R.raw.citylist);
            // Buffer of 16 × 1024 = 16384 chars; lines are joined with no separator, which JSON
            // tolerates because line breaks only occur as whitespace between tokens.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 1024 * 16);
            StringBuilder stringBuilder = new StringBuilder();
            try {
                // 输入城市列表
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            } catch (IOException ioException) {
                ioException.printStackTrace();
            } finally {
                try {
                    inputStream.close();
                } catch (IOException inputIOException) {
                    inputIOException.printStackTrace();
                }
            }

            try {// 解析Json
                Gson gson = new Gson();
                dbs = gson.fromJson(stringBuilder.toString(), new TypeToken<List<DBCityModel>>() {
                }.getType());
            } catch (Exception e) {
                // A parse failure becomes an empty list, so the clear-and-add below still runs and
                // leaves the DBM store empty.
                dbs = new ArrayList<>();
            }
            // 清除冗余数据
            helper.getDbCityModelDBM().deleteAll();

            helper.getDbCityModelDBM().addList(dbs);
        }

        return dbs;
    }
}
