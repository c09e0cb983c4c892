/*
 * Looks up province and city names by numeric id from an XML asset. getProvinces parses the whole
 * asset into Province objects, each holding its City list. getProvince and getCity call it on
 * every lookup, so each lookup re-reads and re-parses the file. The asset is opened through a
 * static application context, which instance must set before any parsing.
 */
package com.yy.mobile.util.provincecity;

import android.content.Context;
import android.util.Xml;

import com.yy.mobile.util.CloseUtils;
import com.yy.mobile.util.log.MLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 省份城市数据解析工具类
 */
public class ProvinceCityUtil {
    //省市区数据xml
    private static final String PROVINCES_CITY_XML_FILE = "provinces_citys.xml";

    //xml标签
    private static final String TAG_PROVINCE = "province";
    private static final String TAG_CITY = "city";
    private static final String TAG_ID = "id";
    private static final String TAG_NAME = "name";

    /**
     * Set by the first instance call only; later calls keep the first context.
     */
    private static ProvinceCityUtil _self = null;
    private static Context mContext;

    public static ProvinceCityUtil instance(Context mContext) {
        if (_self == null) {
            _self = new ProvinceCityUtil();
            // Storing the application context means the static field does not keep the caller's
            // context, such as an activity, alive.
            ProvinceCityUtil.mContext = mContext.getApplicationContext();
        }
        return _self;
    }
    
    /**
     * Matches the id attribute against the decimal text of pId, ignoring case, so pId 11 matches
     * "11" but not "011". Returns "" when no province matches.
     */
    public String getProvince(int pId){
        List<Province> list = getProvinces();
        for(int i = 0; i < list.size(); i++){
            if(list.get(i).getId().equalsIgnoreCase("" + pId)){
                return list.get(i).getName();
            }
        }
        return "";
    }
    
    /**
     * Finds the province by pId, then the city by cId inside it. A city id that sits under another
     * province never matches, and "" is returned when either id is missing.
     */
    public String getCity(int pId, int cId){
        List<Province> list = getProvinces();
        for(int i = 0; i < list.size(); i++){
            if(list.get(i).getId().equalsIgnoreCase("" + pId)){
                List<City> cityList = list.get(i).getCityList();
                for(int j = 0; j < cityList.size(); j++){
                    if(cityList.get(j).getId().equalsIgnoreCase("" + cId)){
                        return cityList.get(j).getName();
                    }
                }
            }
        }
        return "";
    }

    /**
     * 省份城市数据解析
     * @return 省份城市对象列表
     */
    public List<Province> getProvinces(){
        List<Province> provinces = new ArrayList<Province>();

        List<City> citys = null;
        Province province = null;
        City city = null;

        InputStream xmlStream = null;

        // Pull parsing builds one province at a time. A province start tag opens a new province
        // and city list, city tags add to that list, and the province end tag attaches the list
        // and appends the province.
        XmlPullParser xmlParser = Xml.newPullParser();
        try {
            xmlStream = mContext.getResources().getAssets().open(PROVINCES_CITY_XML_FILE);
            xmlParser.setInput(xmlStream, "utf-8");
            int xmlEvtType = xmlParser.getEventType();

            while(xmlEvtType != XmlPullParser.END_DOCUMENT) {
                switch(xmlEvtType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlParser.getName();
                        if(nodeName.equalsIgnoreCase(TAG_PROVINCE)){
                            province = new Province();
                            province.setId(xmlParser.getAttributeValue(null, TAG_ID));
                            province.setName(xmlParser.getAttributeValue(null, TAG_NAME));
                            citys = new ArrayList<City>();
                        }else if(province != null && nodeName.equalsIgnoreCase(TAG_CITY)){
                            city = new City();
                            city.setId(xmlParser.getAttributeValue(null, TAG_ID));
                            city.setName(xmlParser.getAttributeValue(null, TAG_NAME));
                            citys.add(city);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if(xmlParser.getName().equalsIgnoreCase(TAG_PROVINCE) && provinces != null){
                            // Attaching the list here means a province holds every city tag found
                            // between its start and end tags.
                            province.setCityList(citys);
                            provinces.add(province);
                            province = null;
                            citys = null;
                        }
                        break;
                    default:
                        break;
                }

                // next() moves to the following event; the loop ends at END_DOCUMENT.
                xmlEvtType = xmlParser.next();
            }
        } catch (XmlPullParserException e) {
            MLog.error("ProvinceCityUtil", "ProvinceCityUtil xmlParse: ", e);
        } catch (IOException e) {
            MLog.error("ProvinceCityUtil", "ProvinceCityUtil io: ", e);
        } finally {
            // Runs on both the success and the error paths, so the stream is handed to
            // CloseUtils.safeClose either way.
            CloseUtils.safeClose(xmlStream);
        }

        return provinces;
    }


}
