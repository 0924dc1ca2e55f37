/*
 * Works out where the app keeps its files and builds paths for images to upload. The single shared
 * instance must have init called with a Context before either path method is used. Until then
 * uploadRootDir is null and the paths come out wrong. init uses external storage when its state is
 * "mounted" and a folder under the data directory otherwise, and it creates the uploads folder if
 * it is missing.
 */
package rmkj.app.dailyshanxi.filesystem;

import android.content.Context;
import android.os.Environment;
import android.text.format.DateFormat;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class FileSystem {

	private static FileSystem instance;
	
	private String appRootDir;
	
	private String rootDirName = "dailysx";
	
	private String uploadRootDir;
	
	
	public static FileSystem getInstance(){
		if(instance == null ){
			instance = new FileSystem();
		}
		return instance;
	}

	public void init(Context context){
		if ("mounted".equals(Environment.getExternalStorageState())) {
			appRootDir = Environment.getExternalStorageDirectory()
					+ File.separator + rootDirName;
		} else {
			appRootDir = Environment.getDataDirectory()
					+ "/data/rmkj.android.dailysx/" + rootDirName;
		}		
		uploadRootDir = appRootDir + File.separator + "uploads";
		File file = new File(uploadRootDir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	public String filePathForUploadFile(String pFileName){
		return uploadRootDir + File.separator + pFileName;
	}
	
	public String currentUploadFilePath(){
		DateFormat df = new DateFormat();
		// The name is the current time to the second plus ".jpg", 14 digits from the pattern. Two
		// calls within the same second give the same path.
		String currentFileName = df.format("yyyyMMddhhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg"; 
		return filePathForUploadFile(currentFileName);
	}

}
