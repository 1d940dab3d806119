/*
 * Static helpers for an Android app. They convert a List to and from Base64 text through Java
 * serialization, join and split comma-separated strings, and cut a list into fixed-size groups.
 * Two routers turn route strings into activity launches or broadcasts. The rest save a bitmap to
 * the gallery and resolve a content, file or document Uri to a file path. The class keeps no
 * state, so the methods need no call order; getFilePathFromUri sorts a Uri with the three
 * authority checks and reads the path through getDataColumn.
 */
package com.zennoria.yzjapplication.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.zennoria.yzjapplication.activity.CommodyMoreListActivity;
import com.zennoria.yzjapplication.activity.Commody_JDPDD_ListActivity;
import com.zennoria.yzjapplication.activity.Goods_DetailActivity;
import com.zennoria.yzjapplication.activity.Goods_SpaceActivity;
import com.zennoria.yzjapplication.activity.Goods_YxSpaceActivity;
import com.zennoria.yzjapplication.activity.Invite_ShareActivity;
import com.zennoria.yzjapplication.activity.JDPDD_GoodsDetailActivity;
import com.zennoria.yzjapplication.activity.Main_MeuaActivity;
import com.zennoria.yzjapplication.activity.Main_Page_Activity;
import com.zennoria.yzjapplication.activity.MyMessageActivity;
import com.zennoria.yzjapplication.activity.NewGoodsList_Activity;
import com.zennoria.yzjapplication.activity.RechargeActivity;
import com.zennoria.yzjapplication.activity.SearchActivity;
import com.zennoria.yzjapplication.activity.Sign_Day_Activity;
import com.zennoria.yzjapplication.activity.Video_Activity;
import com.zennoria.yzjapplication.activity.WebActivity;
import com.zennoria.yzjapplication.bankcard.BankCard_Activity;
import com.zennoria.yzjapplication.exchange.ExChange_Activity;
import com.zennoria.yzjapplication.exchange.ExChange_GoodsDetailActivity;
import com.zennoria.yzjapplication.vip_module.Vip_Module_Activity;
import com.zennoria.yzjapplication.vipshop.VipShow_Activity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields.
 */
public class AppUtils {
    /***
     * list 序列化为 Base64 字符串
     */
    public static String serialize(List list) throws IOException {
        // Every element of the list must be Serializable, or writeObject throws
        // NotSerializableException. DEFAULT flags wrap the Base64 output into lines, so the string
        // can contain newlines; deserialize decodes with the same flags.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(list);
        String serStr = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
        objectOutputStream.close();
        return serStr;
    }

    /**
     * Base64 字符串反序列化为 list
     */
    public static List deserialize(String str) throws
            StreamCorruptedException, IOException, ClassNotFoundException {
        // Reverses serialize by decoding the Base64 text and then reading one object. A null str
        // throws NullPointerException, and malformed Base64 throws IllegalArgumentException.
        byte[] bytes = Base64.decode(str.getBytes(),
                Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                bytes);
        ObjectInputStream objectInputStream = new ObjectInputStream(
                byteArrayInputStream);
        // Element classes must be loadable in this app or readObject throws
        // ClassNotFoundException, and a stored object that is not a List fails the cast with
        // ClassCastException.
        List list = (List) objectInputStream.readObject();
        objectInputStream.close();
        return list;
    }

    /**
     * 连接字符串
     */
    public static String join(List<String> list){
        // An empty list returns "" without touching the buffer. Otherwise each trimmed item is
        // written with a trailing comma and the last comma is cut off, so ["a ", " b"] gives
        // "a,b". A null element throws NullPointerException at trim.
        String str="";
        StringBuffer buffer=new StringBuffer();
        if(list.size()>0){
            for (int i = 0; i < list.size(); i++) {
                buffer.append(list.get(i).trim()+",");
            }
            str=buffer.substring(0,buffer.length()-1);
        }
        return str;
    }

    /***
     * 拆分字符串
     */

    public static List<String> split(String str){
        // Null or empty input gives an empty list. Pieces are not trimmed, and String.split drops
        // trailing empty pieces, so "a,,b," gives ["a", "", "b"] and ",," gives an empty list.
        List<String> list = new ArrayList<String>();
        if(!TextUtils.isEmpty(str)){
            if(str.contains(",")){
                String parts[] = str.split(",");
                for (int i = 0; i < parts.length; i++) {
                    list.add(parts[i]);
                }
            }else{
                list.add(str);
            }
        }
        return list;
    }

    /**
     * 把list分成多个小等分的list
     */
    public static <T> List<List<T>> partition(List<T> list, int M) {
        // M is the group size and must be positive, since zero throws ArithmeticException. n is
        // the ceiling of N/M: N=7 and M=3 give (7+2)/3 = 3 groups. An empty list gives n=0 and an
        // empty result.
        int N = list.size();
        int n = (N + M - 1) / M; //分组数

        List<List<T>> groups = new ArrayList<List<T>>(); //先新建一个空数组

        for (int i = 0; i < n; i++) {
            List<T> group = new ArrayList<T>();
            for (int j = 0; j < N; j++) {
               // (j+1+M-1)/M equals j/M+1, so index j belongs to group j/M. With M=3, indexes 0-2
               // go to group 0, 3-5 to group 1, and 6 to group 2.
               if((j+1+M-1)/M==(i+1)){
                   group.add(list.get(j));
               }
                // Each pass restarts j at 0 and stops at the group's last index, M*(i+1)-1. The
                // final, shorter group ends when j reaches N instead. For N=7 and M=3 this yields
                // [0,1,2], [3,4,5], [6], each a new ArrayList holding the same element references.
                if(j + 1==M*(i+1))
                    break;
            }
            groups.add(group);
        }

        return groups;

    }


    /**
     * 监听跳转
     */
    public static void navigate(Context context,String params,String name){
        // The first matching test wins, and the contains tests match anywhere in the string. So a
        // URL is always opened in WebActivity even if it contains "detail/tb/", and "super" is
        // matched exactly before the "super/" substring branch. params must be non-null; a value
        // matching no branch launches nothing.
        if(params.startsWith("http")){
            // 跳转到网页
            context.startActivity(new Intent(context, WebActivity.class).putExtra("url",params));
        }else if(params.equals("home")){
            //首页，跳转到首页并切换到 首页活动页
            Intent intent = new Intent(context, Main_Page_Activity.class);
            // This branch opens the same activity and action as the category branches but adds no
            // index_code extra, which is how home differs from "cat/tb/<code>" and "cat".
            intent.setAction("index");
            context.startActivity(intent);
        }else if(params.contains("cat/tb/")){//分类活动页
            // The extra is the text after the last slash: "cat/tb/12" splits into
            // ["cat","tb","12"] and gives "12". Because split drops trailing empty pieces,
            // "cat/tb/" would give "tb". The same extraction is repeated in the branches below.
            String []segments=params.split("/");
            if(segments.length>0){
                String lastSegment=segments[segments.length-1];
                if(!TextUtils.isEmpty(lastSegment)){
                    Intent intent = new Intent(context, Main_Page_Activity.class);
                    intent.setAction("index");
                    intent.putExtra("index_code",lastSegment);
                    context.startActivity(intent);
                }
            }
           }else if(params.contains("rechargeCall")){//充值
            context.startActivity(new Intent(context, RechargeActivity.class));
        }else if(params.contains("SpecialField/yx/")){//淘宝银行专区.
            String []segments=params.split("/");
            if(segments.length>0){
                String lastSegment=segments[segments.length-1];
                if(!TextUtils.isEmpty(lastSegment)){
                    // The last segment is sent as "cate" and the caller's name as "title". The zc
                    // branch below sends the segment under "cname" instead.
                    context.startActivity(new Intent(context, Goods_YxSpaceActivity.class).putExtra("cate",lastSegment)
                            .putExtra("title",name));
                }
            }
        }else if(params.contains("SpecialField/zc/")){//淘宝组成分类
            String []segments=params.split("/");
            if(segments.length>0){
                String lastSegment=segments[segments.length-1];
                if(!TextUtils.isEmpty(lastSegment)){
                    context.startActivity(new Intent(context, Goods_SpaceActivity.class).putExtra("cname",lastSegment)
                            .putExtra("title",name));
                }
            }
        }else if(params.contains("cat/jd/")){//京东专区
            // Any route containing cat/jd/ or cat/pdd/ opens the list with only the platform code.
            // Text after the prefix is not read.
            context.startActivity(new Intent(context, Commody_JDPDD_ListActivity.class).putExtra("the_code","jd"));
        }else if(params.contains("cat/pdd/")){//拼多多专区
            context.startActivity(new Intent(context, Commody_JDPDD_ListActivity.class).putExtra("the_code","pdd"));
        }
        else if(params.equals("tmall")){//天猫
            context.startActivity(new Intent(context, Main_MeuaActivity.class).putExtra("the_code","tm"));
        }else if(params.equals("tb")){//淘宝
            context.startActivity(new Intent(context, Main_MeuaActivity.class).putExtra("the_code","tb"));
        }else if(params.equals("jd")){//京东
            context.startActivity(new Intent(context, Commody_JDPDD_ListActivity.class).putExtra("the_code","jd"));
        }else if(params.equals("pdd")){//拼多多
            context.startActivity(new Intent(context, Commody_JDPDD_ListActivity.class).putExtra("the_code","pdd"));
        }else if(params.equals("tb9list")){//9.9包邮
            // NewGoodsList_Activity receives an int "code": 3 for tb9list, 1 for dayRec, 2 for
            // popularity, 4 for hot.
            context.startActivity(new Intent(context, NewGoodsList_Activity.class).putExtra("code",3));
        }else if(params.equals("dayRec")){//每日上新
            context.startActivity(new Intent(context, NewGoodsList_Activity.class).putExtra("code",1));
        }else if(params.equals("popularity")){//人气推荐
            context.startActivity(new Intent(context, NewGoodsList_Activity.class).putExtra("code",2));
        }else if(params.equals("hot")){//热销专区
            context.startActivity(new Intent(context, NewGoodsList_Activity.class).putExtra("code",4));
        }else if(params.equals("SignIn")){//签到
            context.startActivity(new Intent(context, Sign_Day_Activity.class));
        }else if(params.equals("tmMarket")){//天猫超市
            // The market routes all set isMarket to true and pass the caller's name as title_name,
            // and Market_code selects the market. superQuan sends the same extras to
            // CommodyMoreListActivity.
            context.startActivity(new Intent(context, Main_MeuaActivity.class).putExtra("isMarket",true).putExtra("title_name",name)
                    .putExtra("Market_code","tmcs"));
        }else if(params.equals("juhua")){//聚划算界面
            context.startActivity(new Intent(context, Main_MeuaActivity.class).putExtra("isMarket",true).putExtra("title_name",name)
                    .putExtra("Market_code","jhs"));
        }else if(params.equals("haitao")){//淘宝海淘
            context.startActivity(new Intent(context, Main_MeuaActivity.class).putExtra("isMarket",true).putExtra("title_name",name)
                    .putExtra("Market_code","ht"));
        }else if(params.equals("taoRush")){//淘抢购
            context.startActivity(new Intent(context, Main_MeuaActivity.class).putExtra("isMarket",true).putExtra("title_name",name)
                    .putExtra("Market_code","hqt"));
        }else if(params.equals("goldSeller")){//天猫精品
            context.startActivity(new Intent(context, Main_MeuaActivity.class).putExtra("isMarket",true).putExtra("title_name",name)
                    .putExtra("Market_code","jpmj"));
        }else if(params.equals("superQuan")){//超级大卷
            context.startActivity(new Intent(context, CommodyMoreListActivity.class).putExtra("isMarket",true).putExtra("title_name",name)
                    .putExtra("Market_code","cjq"));
        }else if(params.equals("doujuan/index")){//视频
            context.startActivity(new Intent(context, Video_Activity.class));
        }else if(params.equals("creditCard")){//信用卡
            context.startActivity(new Intent(context, BankCard_Activity.class));
        }else if(params.equals("vip")){
            context.startActivity(new Intent(context, VipShow_Activity.class));
        }else if(params.equals("usershop")){//兑换
            context.startActivity(new Intent(context, ExChange_Activity.class));
        }else if (params.equals("memberArea")){//vip专区
            context.startActivity(new Intent(context, Vip_Module_Activity.class));
        }else if(params.contains("detail/tb/")){//淘宝京东 拼多多 详情界面
            // The goods id is the last path segment. tb opens Goods_DetailActivity, while jd and
            // pdd open JDPDD_GoodsDetailActivity with the_code naming the platform.
            String []segments=params.split("/");
            if(segments.length>0){
                String lastSegment=segments[segments.length-1];
                if(!TextUtils.isEmpty(lastSegment)){
                    context.startActivity(new Intent(context, Goods_DetailActivity.class).putExtra("GoodsId",lastSegment));

                }
            }
        }  else if(params.contains("detail/jd/")){//淘宝京东 拼多多 详情界面
            String []segments=params.split("/");
            if(segments.length>0){
                String lastSegment=segments[segments.length-1];
                if(!TextUtils.isEmpty(lastSegment)){
                    context.startActivity(new Intent(context, JDPDD_GoodsDetailActivity.class).putExtra("GoodsId",lastSegment)
                    .putExtra("the_code","jd"));
                }
            }
        }else  if(params.contains("detail/pdd/")){//淘宝京东 拼多多 详情界面
            String []segments=params.split("/");
            if(segments.length>0){
                String lastSegment=segments[segments.length-1];
                if(!TextUtils.isEmpty(lastSegment)){
                    context.startActivity(new Intent(context, JDPDD_GoodsDetailActivity.class).putExtra("GoodsId",lastSegment)
                            .putExtra("the_code","pdd"));
                }
            }
        }else if(params.equals("super")){//全局搜索
            context.startActivity(new Intent(context, SearchActivity.class));
        }else if(params.contains("super/")){//搜索某一类型
            // This branch is reached only when params is not exactly "super". The last segment is
            // passed as a String "code", unlike the int code sent to NewGoodsList_Activity.
            String []segments=params.split("/");
            if(segments.length>0){
                String lastSegment=segments[segments.length-1];
                if(!TextUtils.isEmpty(lastSegment)){
                    context.startActivity(new Intent(context, SearchActivity.class).putExtra("code",lastSegment));
                }
            }
        }else if(params.equals("cat")){//分类界面
            Intent intent = new Intent(context, Main_Page_Activity.class);
            intent.setAction("index");
            // "-1" is passed as a String, like every index_code this method sends.
            intent.putExtra("index_code","-1");
            context.startActivity(intent);
        }
    }

    public static void navigateWithParams(Context context,String params,String name,String goods_id, String outindex,String pui_id){
        // Routes are matched as whole strings, and ids arrive as separate arguments instead of
        // path segments. A branch holding only a comment matches its route and does nothing, the
        // same result as an unmatched route. params must be non-null.
        if(params.startsWith("http")){
            // 跳转到网页
            context.startActivity(new Intent(context,WebActivity.class).putExtra("url",params));
        }else  if(params.equals("home")){//首页
            // Instead of launching a screen, home and user/my send a broadcast with action
            // "index_sel" and an int index_code (0 for home, 4 for user/my). It has an effect only
            // if a receiver registered for that action handles it. Here the extra is an int,
            // whereas navigate sends index_code as a String.
            Intent intent=new Intent();
            intent.setAction("index_sel");
            intent.putExtra("index_code",0);
            context.sendBroadcast(intent);
        }else if(params.equals("userMessage")){//消息
            context.startActivity(new Intent(context,MyMessageActivity.class));
        }else if(params.equals("user/my")){//我的
            Intent intent=new Intent();
            intent.setAction("index_sel");
            intent.putExtra("index_code",4);
            context.sendBroadcast(intent);
        }else if(params.equals("trader/my") || params.equals("agent/my") || params.equals("mallshop")){//商户中心  代理中心  开店
            // 暂不跳转
        }else if(params.equals("tmall")){//天猫
            context.startActivity(new Intent(context, Main_MeuaActivity.class).putExtra("the_code","tm"));
        }else if(params.equals("tb") || params.equals("cat/tb")){//淘宝
            // 暂不跳转
        }else if(params.equals("jd")){//京东
            context.startActivity(new Intent(context, Commody_JDPDD_ListActivity.class).putExtra("the_code","jd"));
        }else if(params.equals("cat/jd")){//京东分类
            // A non-empty caller name is passed as the "cname" category; otherwise the plain JD
            // list opens, as for "jd".
            if(!TextUtils.isEmpty(name))
                context.startActivity(new Intent(context, Commody_JDPDD_ListActivity.class).putExtra("the_code","jd").putExtra("cname",name));
            else
                context.startActivity(new Intent(context, Commody_JDPDD_ListActivity.class).putExtra("the_code","jd"));
        }else if(params.equals("pdd")){//拼多多
            context.startActivity(new Intent(context, Commody_JDPDD_ListActivity.class).putExtra("the_code","pdd"));
        }else if(params.equals("cat/pdd")){//拼多多分类
            if(!TextUtils.isEmpty(name))
                context.startActivity(new Intent(context, Commody_JDPDD_ListActivity.class).putExtra("the_code","pdd").putExtra("cname",name));
            else
                context.startActivity(new Intent(context, Commody_JDPDD_ListActivity.class).putExtra("the_code","pdd"));
        }else if(params.equals("usershop") || params.equals("traderstore")){
            // 暂不跳转
        }else if(params.equals("SignIn")){//签到
            context.startActivity(new Intent(context, Sign_Day_Activity.class));
        }else if(params.equals("doujuan/index")){//视频
            context.startActivity(new Intent(context, Video_Activity.class));
        }else if(params.equals("detail/tb")){//淘宝 京东 详情界面
            // A null or empty goods_id returns before any launch. The jd, pdd and usershop/detail
            // routes check it the same way.
            if(TextUtils.isEmpty(goods_id)){
                return;
            }
            context.startActivity(new Intent(context, Goods_DetailActivity.class).putExtra("GoodsId",goods_id));
        }else if(params.equals("detail/jd")){
            if(TextUtils.isEmpty(goods_id)){
                return;
            }
            context.startActivity(new Intent(context, JDPDD_GoodsDetailActivity.class).putExtra("the_code","jd").putExtra("GoodsId",goods_id));
        }else if(params.equals("detail/pdd")){
            if(TextUtils.isEmpty(goods_id)){
                return;
            }
            context.startActivity(new Intent(context, JDPDD_GoodsDetailActivity.class).putExtra("the_code","pdd").putExtra("GoodsId",goods_id));
        }else if(params.equals("creditCard")){//信用卡
            context.startActivity(new Intent(context, BankCard_Activity.class));
        }else if(params.equals("postershare")){//海报推荐
            context.startActivity(new Intent(context, Invite_ShareActivity.class));
        }else if(params.equals("trader/order/list")|| params.equals("trader/traderorder/list") ||
                 params.equals("usershopping/order/list") || params.equals("traderstore/order/list")){//查看订单
            // 暂不跳转
        }else if(params.equals("user/profit")){//普通用户的 返利记录
            // 暂不跳转
        }else if(params.equals("trader/profit") || params.equals("agent/profit") || params.equals("oil") || params.equals("charge/index")
                || params.equals("tlj/index") || params.equals("tlj/detail")){//返利记录等
            // 暂不跳转
        }else if(params.equals("usershop/detail")){//商城中兑换商品 跳转到 商品详情
            if(TextUtils.isEmpty(goods_id)){
                return;
            }
            // The extra key here is "Goods_id", while the other detail screens read "GoodsId".
            context.startActivity(new Intent(context, ExChange_GoodsDetailActivity.class).putExtra("Goods_id",goods_id));
        }else if(params.equals("traderstore/detail")){//开店商品详情
            // 暂不跳转
        }else if(params.equals("traderUser") || params.equals("traderScore") || params.equals("newsIndex")){
        //商户中心  商户积分 新闻中心
        }else if(params.equals("newsIndex")){
            // 暂不跳转
        }
        else if(params.equals("upgradeAgent/detail") || params.equals("mallshop/detail")){
            // 暂不跳转
        }else if(params.equals("upgradeAgent/index")){
            // Opens the same VIP module screen that navigate opens for memberArea.
            context.startActivity(new Intent(context, Vip_Module_Activity.class));
        }else if(params.equals("agentProfit/content") || params.equals("promoter")){
            // 暂不跳转
        }else if(params.equals("course")){//在线视频
            // 暂不跳转
        }else if(params.equals("gascharge/index") || params.contains("gascharge/index")){//油卡地址
            // 暂不跳转
        }
    }

    /**
     * 把图片插入系统相册，并通知媒体库扫描该文件。
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap, String filePath) {
        // An empty path returns before anything is inserted or broadcast.
        if(TextUtils.isEmpty(filePath))
            return;
        // MediaStore stores its own copy of the bitmap; filePath is passed only as the title
        // argument.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,filePath, null);
        // The scan request names filePath as a file Uri, but this method never writes the bitmap
        // to that path.
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scannerIntent.setData(Uri.fromFile(new File(filePath)));
        context.sendBroadcast(scannerIntent);
    }

    /**
     * 根据Uri获取文件路径
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        // Document Uris from Android 4.4 on are sorted by provider authority, and all other Uris
        // by scheme. A document Uri from another authority, or an external-storage id whose volume
        // is not "primary", falls through to null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {

            /*如果是document类型的uri，则通过document id 处理*/
            if (isExternalStorageDocument(uri)) {//判断是否是外界提供的存储文件
                String docId = DocumentsContract.getDocumentId(uri);
                String[] strArr = docId.split(":");
                // The id "primary:DCIM/a.jpg" becomes the external storage root plus
                // "/DCIM/a.jpg".
                if ("primary".equalsIgnoreCase(strArr[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + strArr[1];
                }
            } else if (isDownloadsDocument(uri)) {//判断外界提供的文件是否是下载类型
                String id = DocumentsContract.getDocumentId(uri);
                // Newer providers give "raw:<path>" or other non-numeric ids, which have no row here.
                if (!TextUtils.isDigitsOnly(id)) {
                    // "raw:/storage/x.pdf" returns "/storage/x.pdf", since substring(4) removes
                    // the four characters "raw:".
                    return id.startsWith("raw:") ? id.substring(4) : null;
                }
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                return getDataColumn(context, contentUri, null, null);
            } else if (isMediaDocument(uri)) {//判断是否是多媒体类型的uri
                String docId = DocumentsContract.getDocumentId(uri);
                // An id such as "image:42" splits into type "image" and row id "42". Types other
                // than image, video and audio leave contentUri null and give null.
                String[] strArr = docId.split(":");
                String type = strArr[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                // _ID is "_id", a column name the image, video and audio tables share, so one
                // selection serves all three.
                String selection = MediaStore.Images.Media._ID + "=?";
                String selectionArgs[] = new String[]{strArr[1]};

                if (contentUri == null) {
                    return null;
                }
                return getDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else {//如果是其他情况，则通过content类型处理
            // Content Uris are queried directly, file Uris return their path, and any other scheme
            // gives null.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return getDataColumn(context, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {//如果是file类型的uri，直接获取文件路径即可
                return uri.getPath();
            }
        }
        return null;
    }

    /**
     * 是否是本地存储提供的uri
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        // The constant string is the receiver of equals, so a Uri with no authority gives false
        // instead of throwing. The next two checks work the same way for the downloads and media
        // providers.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * 是否为下载提供的uri
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * 是否为多媒体类提供的uri
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }


    /**
     * 通过Uri和selection来获取真实的文件路径
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        // Only the DATA column, "_data", is requested, because its value is the file path the
        // provider recorded.
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // A null cursor or an empty result gives null, and only the first row is read.
            if (cursor != null && cursor.moveToFirst()) {
                // Throws IllegalArgumentException if the provider does not expose the column; the
                // finally block still closes the cursor.
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            // Runs on every exit, including the early return and any exception, so the cursor is
            // closed once it exists.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

}
