/*
 * Builds a QuestionDepartment tree from the bundled asset gov_department_820.json and hands out
 * its root. Loading happens in init() or lazily in the first getRoot(). A read or parse failure
 * only prints the stack trace and leaves root null, so getRoot tries loading again on every later
 * call.
 */
package rmkj.app.dailyshanxi.data.business;

import com.alderel.utils.AssetsUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import rmkj.app.dailyshanxi.AppApplication;
import rmkj.app.dailyshanxi.data.model.QuestionDepartment;

public class QuestionDepartmentProvider {
	private static QuestionDepartmentProvider instance;
	private QuestionDepartment root;
	
	public static QuestionDepartmentProvider sharedInstance(){
		if(instance==null){
			instance=new QuestionDepartmentProvider();
		}
		return instance;
	}
	
	private QuestionDepartmentProvider(){}
	
	public void init(){
		loadData();
	}
	
	public QuestionDepartment getRoot(){
		if(root==null){
			loadData();
		}
		return root;
	}
	
	protected void loadData(){
		try {
			// The whole file is read as one string and parsed as a single JSON object, which the
			// QuestionDepartment constructor turns into the tree.
			String s=AssetsUtil.getStringFromFile(AppApplication.getAppContext(), "gov_department_820.json");
			JSONObject json=new JSONObject(s);
			
			root=new QuestionDepartment(json); 
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
