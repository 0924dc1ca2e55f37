/*
 * Gives tasks the message and error state of the last envelope parsed by their BaseProtocol.
 */
package rmkj.app.dailyshanxi.protocols.task;

import com.alderel.data.protocol.AppProtocolTask;

import rmkj.app.dailyshanxi.protocols.base.BaseProtocol;
import rmkj.app.dailyshanxi.protocols.model.ProtocolResult;

public abstract class BaseProtocolTask<T> extends AppProtocolTask<T> {
	public String getMessage() {
		ProtocolResult result = getProtocolResult();
		// Falls back to a fixed message when no envelope is available.
		return result != null ? result.getMessage() : "非法协议返回内容";
	} 
	
	public boolean hasError() {
		ProtocolResult result = getProtocolResult();
		// No envelope counts as an error, so a null or unparseable reply fails.
		return result != null ? result.hasError() : true;
	}
	
	public ProtocolResult getProtocolResult() {
		// Any protocol not derived from BaseProtocol yields null here.
		return mProtocol instanceof BaseProtocol ? ((BaseProtocol) mProtocol).getResult() : null;
	}
}
