/*
 * Downloads an image with HTTP GET on the calling thread and decodes it into a Bitmap or a
 * Drawable. Nothing is cached, so each call makes a new request. Both public methods return null
 * when the request or the read throws an IOException, and getBitmap also logs the failure under
 * the url.
 */
package zline.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片获取辅助类
 */
public class HttpImageHelper {
	/**
	 * 根据网络地址，获取网络图片的二进制数据
	 */
	private static byte[] getHttpImage(String url) throws IOException {
		// 创建URL，指向地址
		URL imageURL = new URL(url);

        // 从URL的地址链接，对地址资源创建链接
		HttpURLConnection conn = (HttpURLConnection) imageURL.openConnection();
		conn.setRequestMethod("GET");

		// 设置读取超时
		conn.setReadTimeout(6 * 1000);
		// Reads may wait up to 6 s for data and connecting up to 8 s; when either expires an
		// IOException is thrown, which the public methods turn into null.
		conn.setConnectTimeout(8 * 1000);

		InputStream is = conn.getInputStream();
		byte[] data;
		// The finally closes the stream even when reading throws.
		try {
			data = readInputStream(is);
		} finally {
			is.close();
		}

		return data;
	}

    /**
     * 读取数据流
     */
	private static byte[] readInputStream(InputStream inputStream) throws IOException {
		// 设定缓冲区
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// read returns -1 at the end of the stream; only len bytes are copied, because the last
		// chunk is usually shorter than 1024.
		while ((len = inputStream.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}

		// 关闭流
		bos.close();

		// 从ByteArrayOutputStream进行输出流
		// 方法会创建另一个数组，将缓冲区的数据拷贝至新数组，再将新数组返回
		return bos.toByteArray();
	}

	/**
	 * 根据网络图片的地址，获取可作用于ImageView的 Drawable对象<br>
	 * 需要联网<br>
	 * <br>
	 * <font color="red">此方法由于不缓存网络图片，所以每次调用，都会进行网络连接</font>
	 * @param context
	 *            上下文
	 * @param url
	 *            网络图片的地址
	 */
	public static Drawable getDrawable(Context context, String url) {
		Drawable drawable = null;
		try {
			byte[] data = HttpImageHelper.getHttpImage(url);
			// decodeByteArray returns null when the bytes are not a decodable image, so a
			// successful download can still yield a null bitmap.
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			// 必须按照对应的dpi对bitmap优化，drawable才能适配界面大小
			drawable = new BitmapDrawable(context.getResources(), bitmap);
		} catch (IOException e) {
		}

		return drawable;
	}

	/**
	 * 根据网络图片的地址，获取原始bitmap对象<br>
	 * 需要联网<br>
	 * <br>
	 * <font color="red">此方法由于不缓存网络图片，所以每次调用，都会进行网络连接</font>
	 * @param url
	 *            网络图片的地址
	 */
	public static Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		try {
			byte[] data = HttpImageHelper.getHttpImage(url);
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			Log.e("image", url, e);
		}

		return bitmap;
	}

}
