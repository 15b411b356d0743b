/*
 * Keeps a disk cache of downloaded images under CACHE_PATH, indexed by URLs stored in an SQLite
 * table, and offers static helpers that clip bitmaps to rounded rectangles or circles.
 * Constructing an instance loads the stored URLs into urlQueue and creates the directory.
 * setUrlImage serves a bitmap from disk when both the file and the record exist, skips URLs still
 * in urlDowningList, and otherwise sends an HTTP request. The request's handler decodes the bytes,
 * hands the bitmap to the callback, writes the file and records the URL. Both lists are static, so
 * every instance shares them, and each new instance resets them.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.db.SQLiteUtils;
import com.talrolia.intelligenceportal.net.Http;
import com.talrolia.intelligenceportal.net.HttpHandler;
import com.talrolia.intelligenceportal.net.Request;
import com.talrolia.intelligenceportal.net.Timer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageUtil {
    public static final String TAG = "ImageUtil";

    /**
     * Cache folder under FileOperator's base path; every cached file is named by url2FileName
     * inside it.
     */
    public static final String CACHE_PATH = FileOperator.getBaseFilePath() + "/intelligence_image" ;

    /**
     * Receives the bitmap for a URL; on the network path it can be null when the bytes do not
     * decode.
     */
    public interface RefurbishImageView{
        void callSetBitmap(Bitmap bitmap);
    }
    private static ImageUtil instance = null;
    //数据库中的url队列
    private static ArrayList<String> urlQueue;

    //内存中正在下载路径列表
    private static ArrayList<String> urlDowningList;

    public Context mContext;

    public ImageUtil(Context context){
        this.mContext = context;
        initData();
    }

    public static ImageUtil getInstance(Context context){
        if(instance == null){
            instance = new ImageUtil(context);
        }
        return  instance;
    }

    /**
     * Both static lists are replaced here, so constructing another instance through the public
     * constructor drops any in-flight entries.
     */
    private void initData(){
        urlQueue = new ArrayList<String>();
        urlDowningList = new ArrayList<String>();
        Cursor cursor = SQLiteUtils.GetInstance().getAllTitles(mContext);
        // A null cursor returns early, which also skips initDirectory, so the cache folder is not
        // created on that path.
        if (cursor == null) return;
        int columnIndex = cursor.getColumnIndex("url");
        while (cursor.moveToNext()) {
            urlQueue.add(cursor.getString(columnIndex));
        }
        cursor.close();

        initDirectory();

    }

    /**
     * 判断文件目录是否存在如果不存在则创建
     */
    private void initDirectory() {
        File file = new File(CACHE_PATH);
        if (!file.exists()) {
            // mkdir creates only the last folder, so it relies on FileOperator's base path already
            // existing.
            file.mkdir();
        }
    }

    /**
     * Order matters: a disk hit is served first, then a URL already downloading is dropped, so
     * only the first caller's callback is notified for a duplicate request.
     */
    public void setUrlImage(final RefurbishImageView imgview,final String url){
        if(urlExists(url)){
            LogUtil.i(TAG, url2FileName(url) + "已下载过了");
            imgview.callSetBitmap(getBitmapFile(url));
        }else if(urlDowningList.contains(url)){
            Log.e(TAG,url2FileName(url)+"正在下载");
        }else{
            startDowningImage(imgview, url);
        }
    }

    //开始下载图片
    private void startDowningImage(final RefurbishImageView refurbisher,final String url){
        // The URL is marked as in flight before sending so repeated calls during the download fall
        // into the "already downloading" branch.
        urlDowningList.add(url);
        HttpHandler handler = new HttpHandler(){
            @Override
            public void response(int responseCode, byte[] responseData, int index) {
                Log.i(TAG,"imageview response......");
                // decodeByteArray returns null for bytes that are not an image, and the callback
                // is still invoked with that null.
                Bitmap bitmap = BitmapFactory.decodeByteArray(responseData, 0, responseData.length);
                refurbisher.callSetBitmap(bitmap);
                // On a failed decode the URL is only released from the in-flight list, so a later
                // call can try again; nothing is written or recorded.
                if (bitmap == null) {
                    urlDowningList.remove(url);
                    return;
                }
                // The file is written before the record is added, and urlExists needs both before
                // it serves from disk.
                saveBitmap2file(bitmap, url);
                downingEnd(url);
            }
        };

        Timer.TimerHandler timerHandler = new Timer.TimerHandler(){

            @Override
            public void timeoutHandle(Timer.TimerController timer) {
                // A timeout releases the URL so the next setUrlImage call starts a new download.
                urlDowningList.remove(url);
            }
        };
        Request request = new Request(url, handler, timerHandler);

        Http.sendRequest(request);
    }

    //下载图片结束
    private void downingEnd(String url){
        urlDowningList.remove(url);
        // Only a positive insert result adds the URL to urlQueue; otherwise the file stays on disk
        // but urlExists remains false, so the image is downloaded again next time.
        if(SQLiteUtils.GetInstance().insertURL(mContext, url, "", 0) > 0){
            Log.i(TAG,"insertURL success");
            urlQueue.add(url);
        }else{
            Log.i(TAG,"insertURL faile");
        }
    }


    /**
     * 判断文件是否已经下载(是否已经存在)
     * @return 已存在返回true ,不存在返回fale;
     */
    private boolean urlExists(String url){
        //判断url是否为空
        if(!TextUtils.isEmpty(url)){
            //判断文件是否存在
            String fileName = url2FileName(url);
            // The file name comes from the URL's last segment, so two URLs ending in the same name
            // share one cached file.
            File file = new File(CACHE_PATH +File.separator + fileName);
            //判断记录在数据库中是否存在
            if(file.exists() && urlQueue.contains(url)){
                return true;
            }
        }

        return false;
    }

    private Bitmap getBitmapFile(String url){
        return BitmapFactory.decodeFile(CACHE_PATH+File.separator +url2FileName(url));
    }

    private String url2FileName(String url){

        // Takes the text after the last '/', e.g. "a/b/c.png" gives "c.png"; with no '/'
        // lastIndexOf is -1, so the whole string is used.
        return url.substring(url.lastIndexOf("/")+1);
    }

    private boolean saveBitmap2file(Bitmap bitmap,String url){
        String filename = url.substring(url.lastIndexOf("/")+1);
        boolean result = false;
        // Every cached file is encoded as JPEG at quality 100, whatever the URL's extension, so
        // transparency is not kept.
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(CACHE_PATH +File.separator+filename);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the file cannot be opened, nothing is written and false is returned.
            return false;
        }
        int quality = 100;
        try {
            result = bitmap.compress(format, quality, fos);
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Returns null for null input; the corner radius is DensityUtil.getDisplayMetrics times 5,
     * falling back to 12 when that is not positive.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap){
        if (bitmap == null){
            return null;
        }
        float roundPx = DensityUtil.getDisplayMetrics(IpApplication.getInstance().getApplicationContext()) * 5;
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        if (roundPx <= 0){
            roundPx = 12;
        }

        paint.setAntiAlias(true);
        // Clearing to transparent means that, after the SRC_IN pass, pixels outside the rounded
        // shape stay transparent.
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the source pixels only where the opaque shape was drawn, so the color
        // 0xff424242 itself never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    //获得图片中央正方形区域裁成的圆形
    public static Bitmap getRoundBitmap(Bitmap bitmap){
        // The output is a square with side min(width, height), with a circle of radius half that
        // side.
        int width = bitmap.getWidth();//getWidth()得到的是px,换算成dp：DensityUtil.px2dip(mContext, width),而不是dp
        int height = bitmap.getHeight();

        float roundPx;
        float left,top,right,bottom,dst_left,dst_top,dst_right,dst_bottom;
        // When height is at least width, the source square is the top part: a 100x160 image uses
        // src (0,0,100,100).
        if(width <= height){
            // Integer division happens before the float assignment: for width 101 the radius is
            // 50, so the circle covers 100 pixels and the last row and column stay transparent.
            roundPx = width /2;
            left = 0;
            top = 0;
            right = width;
            bottom = width;

            height = width;

            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        }else{
            roundPx = height /2;
            // A wider image is cropped horizontally around its center: 160x100 gives left
            // (160-100)/2 = 30, right 130, and src (30,0,130,100) scaled to dst (0,0,100,100).
            left = (width - height)/2;
            top = 0;
            right = width - left;
            bottom = height;

            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
            width = height;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int)left, (int)top, (int)right, (int)bottom);
        final Rect dst = new Rect((int)dst_left, (int)dst_top, (int)dst_right, (int)dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(color);
        // The circle is centred at (roundPx, roundPx), matching the square dst that starts at the
        // origin.
        canvas.drawCircle(roundPx, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);

        return output;
    }

    /**
     *
     * @param roundPixels 用多少个像素生成圆角
     * */
    public static Bitmap toRoundCorner(Bitmap bitmap,
                                       int roundPixels) {
        // Same masking as getRoundedCornerBitmap but with a caller-given radius, no null check and
        // no fallback; a radius of 0 keeps the corners square.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        final Rect rect = new Rect(0, 0, w, h);
        final RectF rectF = new RectF(rect);
        float roundPx = roundPixels;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
}
