/*
 * Submits a user's discovery report. setData stores the text, contact details and a picture
 * address. protocolParam adds the current user's account and password from UserManager at the
 * moment the request is built.
 */
package rmkj.app.dailyshanxi.protocols;

import java.util.HashMap;

import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.protocols.base.BaseProtocol;

public class SubmitDiscoveryProtocol extends BaseProtocol<String> {
	private String content;
  private String contactor;
  private String contactPhone;
  private String picUrl;
  
  @Override
	public String parseData(Object httpResponseData) {
		// Ignores the payload and returns the message of the result held by the base class.
		return getResult().getMessage();
	}
  
  public void setData(String content,String contactor,String contactPhone,String picUrl){
  	this.content = content;
  	this.contactor = contactor;
  	this.contactPhone = contactPhone;
  	this.picUrl = picUrl;
  }
  
	@Override
	public String protocolMethod() {
		return "addDiscover";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("content", content);
		result.put("contactor", contactor);
		result.put("contactPhone", contactPhone);
		// Reads the current user on each call. getCurrentUser() is dereferenced directly, so a
		// user must be available when parameters are built.
		result.put("account", UserManager.sharedInstance().getCurrentUser().getAccount());
		result.put("password", UserManager.sharedInstance().getCurrentUser().getPassword());
		result.put("picUrl", picUrl);
		return result;
	}


}
