/*
 * Downloads one remote file over HTTP into the device's external storage and reports the outcome
 * as an integer code. A call returns 1 without any network access when the target file already
 * exists. Otherwise it creates the file and streams the response body into it. On an I/O failure
 * it deletes the file and returns -1.
 */
package rmkj.app.dailyshanxi.main.paper.download;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFile {

	/**
	 * Downloads urlStr + fileName into the external storage directory path.
	 * Returns 0 on download, 1 if the file already exists, -1 on error.
	 */
	public int downFile(String urlStr, String path, String fileName) {
		FileOutputStream fos;
		InputStream inputStream;
		InputStream is;
		// The root ends with a separator, but no separator is added between path and fileName.
		// With path "paper/" and fileName "a.jpg" the file is root/paper/a.jpg, so path must carry
		// its own trailing separator.
		String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
		File localdir = new File(SDPATH + path);
		File localfile = new File(SDPATH + path + fileName);
		// The file name is appended directly to urlStr, so urlStr must already end with the
		// separator that the server path expects.
		String urlpath = urlStr + fileName;

		try {

			if (localfile.exists()) {
				return 1;
			} else {
				if (!localdir.exists()) {
					localdir.mkdir();
				}
				if (!localfile.exists()) {
					localfile.createNewFile();
				}
				fos = new FileOutputStream(localfile);
				URL url = new URL(urlpath);
				HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
				is = urlConn.getInputStream();
				inputStream = is;
				byte[] buff = new byte[1024];
				int data = -1;
				// read returns the number of bytes it filled, up to 1024, so only that many are
				// written. It returns -1 at end of stream.
				while ((data = is.read(buff)) != -1) {
					fos.write(buff, 0, data);
				}
				fos.close();
				inputStream.close();
				return 0;

			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Removing the incomplete file matters because a leftover file would make the next
			// call return 1 and skip the download.
			localfile.delete();
			return -1;
		} catch (IOException e) {
			e.printStackTrace();
			localfile.delete();
			return -1;
		}

	}

}
