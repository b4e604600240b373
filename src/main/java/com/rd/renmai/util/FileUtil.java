/*
 * Static helpers that copy, shrink and save image files under the external-storage folder held in
 * SDPATH. The two shrinking copies write a new JPEG named by the current time in milliseconds and
 * report any failure by returning an empty string instead of throwing. Cached copies of remote
 * images come from Glide, and the existence and delete helpers resolve names relative to SDPATH.
 * Streams are closed through IOUtil, so a failing close cannot skip the other.
 */
package com.rd.renmai.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

	/**
	 * Fixed when the class loads and already ends with a slash, so names are appended to it
	 * directly.
	 */
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/fansbang/";

	/**
	 * future.get() blocks until Glide has downloaded or found the cached file, so the caller waits
	 * on the network; any failure or interruption yields null.
	 */
	public static String getImagePathFromCache(String url,Context mContext) {
		FutureTarget<File> future = null;
		future = Glide.with(mContext).load(url).downloadOnly(200, 200);

		String cacheFile = null;
		try {
			cacheFile = future.get().getAbsolutePath();
		} catch (Exception e) {

		}
		return cacheFile;
	}

	/**
	 * Copies in 1444-byte chunks; when oldPath does not exist nothing is created, and errors are
	 * only logged.
	 */
	public static void copyFile(String oldPath, String newPath) {
		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) {
				inStream = new FileInputStream(oldPath);
				fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1444];
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread;
					System.out.println(bytesum);
					fs.write(buffer, 0, byteread);
				}
			}
		} catch (Exception e) {
			Log.i("my", "复制单个文件操作出错");
			e.printStackTrace();
		} finally {
			IOUtil.closeStream(inStream);
			IOUtil.closeStream(fs);
		}
	}

	/**
	 * 压缩图片
	 */
	public static String copyFileSmall(String oldPath, String newPath) {
		// Copies oldPath to newPath, decodes that copy and re-encodes it as a quality-80 JPEG at a
		// new timestamped path, which is returned; pixel size is unchanged.
		InputStream inStream = null;
		FileOutputStream fs = null;
		String newFile = "";
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) {
				inStream = new FileInputStream(oldPath);
				fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1444];
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread;
					System.out.println(bytesum);
					fs.write(buffer, 0, byteread);
				}
			}
			// 开始压缩
			Bitmap bmp = BitmapFactory.decodeFile(newPath);
			// 图像保存到SDCard
			newFile = SDPATH + System.currentTimeMillis() + ".jpg";
			// The folder must exist before the stream below opens. If the copy was skipped or
			// newPath cannot be decoded, bmp is null, compress throws, and the outer catch returns
			// an empty string.
			createSDDir("");
			File file = new File(newFile);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				fos.flush();
			} catch (FileNotFoundException e) {
				newFile = "";
				Log.i("my1", e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				newFile = "";
				Log.i("my2", e.getMessage());
				e.printStackTrace();
			} finally {
				IOUtil.closeStream(fos);
			}

		} catch (Exception e) {
			newFile = "";
			Log.i("my", "复制单个文件操作出错");
			e.printStackTrace();
		} finally {
			IOUtil.closeStream(inStream);
			IOUtil.closeStream(fs);
		}
		return newFile;

	}

	/**
	 * 压缩图片
	 */
	public static String copyFileThumb(String oldPath) {

		// Copies oldPath to this timestamped file, then writes a downsampled JPEG to a second
		// timestamped path and returns it; the intermediate copy stays in SDPATH.
		String newPath = SDPATH + System.currentTimeMillis() + ".jpg";
		String newFile = "";
		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			createSDDir("");
			if (oldfile.exists()) {
				inStream = new FileInputStream(oldPath);
				fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1444];
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread;
					System.out.println(bytesum);
					fs.write(buffer, 0, byteread);
				}
			}

			BitmapFactory.Options op = new BitmapFactory.Options();
			// First pass only fills outWidth and outHeight; no pixels are decoded, so it must be
			// switched off again before the real decode.
			op.inJustDecodeBounds = true;
			Bitmap bmp = BitmapFactory.decodeFile(newPath, op); // 获取尺寸信息
			int height = op.outHeight;
			int width = op.outWidth;
			// Sample size is the shorter side divided by 100, truncated; short sides of 100 or
			// less use 2. Example: 1080x1920 gives 1080/100 = 10.8, so 10.
			int simpleSize = 2;
			int proportion =  Math.min(height, width);
			if (proportion > 100) {
				// 按短边计算采样率
				float p = (proportion / (float) 100);
				simpleSize = (int) p;
			}
			op.inJustDecodeBounds = false;
			op.inSampleSize = simpleSize;
			bmp = BitmapFactory.decodeFile(newPath, op); // 获取到的bitmap则是经过缩放的图片；

			// 图像保存到SDCard
			newFile = SDPATH + System.currentTimeMillis() + ".jpg";
			File file = new File(newFile);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				fos.flush();
			} catch (FileNotFoundException e) {
				newFile = "";
				e.printStackTrace();
			} catch (IOException e) {
				newFile = "";
				e.printStackTrace();
			} finally {
				IOUtil.closeStream(fos);
			}

		} catch (Exception e) {
			newFile = "";
			Log.i("my", "复制单个文件操作出错");
			e.printStackTrace();
		} finally {
			IOUtil.closeStream(inStream);
			IOUtil.closeStream(fs);
		}
		return newFile;
	}

	public static boolean checkSDCard() {
		String flag = Environment.getExternalStorageState();
		if (flag.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	// 文件创建自己的文件夹
	public static String setMkdir(Context context) {
		// Uses the external storage root when mounted, otherwise the app cache dir, and returns
		// the path even if mkdirs fails.
		String myFilePath = null;
		if (checkSDCard()) {
			myFilePath = Environment.getExternalStorageDirectory() + File.separator + "peiyoubao";
		} else {
			myFilePath = context.getCacheDir().getAbsolutePath() + File.separator + "peiyoubao";
		}
		File myfile = new File(myFilePath);
		if (!myfile.exists()) {
			boolean isSuccess = myfile.mkdirs();// 创建目录
			Log.e("file", "文件不存在  创建文件    " + isSuccess);
		} else {
			Log.e("file", "文件存在");
		}
		return myFilePath;
	}

	public static File saveBitmap(Bitmap bm, String picName) {
		File f = null;
		try {
			// isFileExist("") tests SDPATH itself, so the folder is created on first use.
			if (!isFileExist("")) {
				createSDDir("");
			}
			// An existing file of this name is replaced. The File is returned even when writing
			// failed, so the return value does not signal success.
			f = new File(SDPATH, picName + ".JPEG");
			if (f.exists()) {
				f.delete();
			}
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return f;
	}

	public static File saveBitmapToPath(Bitmap bm, String path) {
		// Same as saveBitmap but to a full caller-given path, without creating parent folders.
		File f = null;
		try {
			f = new File(path);
			if (f.exists()) {
				f.delete();
			}
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return f;
	}

	/**
	 * 在SD卡上创建目录
	 * 
	 * @throws IOException
	 */
	public static File createSDDir(String dirName) throws IOException {
		// Created only while storage is mounted; the File is returned either way.
		File dir = new File(SDPATH + dirName);
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		return dir;
	}

	/**
	 * 判断SD卡上的文件夹是否存在
	 */
	public static boolean isFileExist(String fileName) {
		// An empty name tests SDPATH itself, and a directory counts as existing.
		File file = new File(SDPATH + fileName);
		file.isFile();
		return file.exists();
	}

	/**
	 * 文件删除
	 */
	public static void delFile(String fileName) {
		File file = new File(SDPATH + fileName);
		// Only regular files are removed; a directory name is ignored.
		if (file.isFile()) {
			file.delete();
		}
		file.exists();
	}

	/**
	 * 目录删除
	 */
	public static void deleteDir() {
		deleteDir(new File(SDPATH));
	}

	private static void deleteDir(File dir) {
		// Children go first, because a directory that still has entries cannot be deleted.
		if (dir == null || !dir.exists() || !dir.isDirectory())
			return;
		for (File file : dir.listFiles()) {
			if (file.isFile())
				file.delete();
			else if (file.isDirectory())
				deleteDir(file); // 递归删除子目录
		}
		dir.delete();// 删除目录本身
	}

	public static boolean fileIsExists(String path) {
		boolean bool = false;
		try {
			// Any exception while checking, such as from a null path, gives false.
			File f = new File(path);
			if (f.exists()) {
				bool = true;
			}
		} catch (Exception e) {
			bool = false;
		}
		return bool;
	}
}
