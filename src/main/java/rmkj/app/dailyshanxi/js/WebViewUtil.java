/*
 * Builds a JavaScript snippet that binds click handlers to matching page elements and runs it in a
 * WebView through a "javascript:" URL. The handlers call the wrapped interface object through
 * window.<simple class name>. That object must be exposed to the page under that name, and the
 * snippet must run after the page's elements exist.
 */
package rmkj.app.dailyshanxi.js;

import android.util.Log;
import android.webkit.WebView;

public class WebViewUtil<ScriptInterface extends IJavaScriptInterface> {

    private ScriptInterface mScriptInterface;

    public ScriptInterface getScriptInterface(){
        return mScriptInterface;
    }

    // js中使用的代理对象名，取代理类的简单类名
    public String getScriptInterfaceName(){
        String clzName = getScriptInterface().getClass().getName();
        // Keeps the text after the last dot, e.g. "a.b.MyBridge" gives "MyBridge"; with no dot
        // lastIndexOf is -1 and the whole name is kept.
        return clzName.substring(clzName.lastIndexOf(".")+1);
    }

    public WebViewUtil(ScriptInterface scriptInterface){
        mScriptInterface = scriptInterface;
    }

    /**加载默认的js脚本*/
    public void addDefaultImgClickListener(WebView webView){
        // Targets img tags whose class attribute equals "zoomImg" and calls the interface's
        // zoomImg.
        addClickListener(webView, "img", "class", "zoomImg","zoomImg");
    }

    /**按指定的标签、属性和回调方法名生成脚本并加载*/
    public void addClickListener(WebView webView, String tagName, String attrKey, String attrVal, String js){
        addListener(webView, loadDefaultJavaScript(tagName, attrKey, attrVal, js));
    }


    // ---------------  以下是具体实现   -----------------------------


    private void addListener(WebView webView, String js) {
        Log.e("123","javascript:" + js);
        // Loading a "javascript:" URL runs the script in the page already shown instead of
        // navigating away.
        webView.loadUrl("javascript:" + js);
    }


    /**加载默认js*/
    private String loadDefaultJavaScript(String tagName, String attrKey, String attrVal, String js){
        return initDefaultJavaScript(tagName, attrKey, attrVal, js);
    }


    /**初始化(设置动态变量) - 默认js脚本用来在页面中找到所有的img标签，绑定点击事件供JAVA调用*/
    private String initDefaultJavaScript(String tagName, String attrKey, String attrVal, String js) {
        StringBuilder sb = new StringBuilder();
        sb.append("(function(){");
        // Only elements present when the script runs get handlers; images added later are not
        // bound.
        sb.append("	var objs = document.getElementsByTagName(\""+tagName+"\");");
        sb.append("var len = objs.length;");
        sb.append("var array = new Array();");
        sb.append("	for(var i=0;i< len;i++){");
        sb.append("		var obj = objs[i];");
        //只处理属性值匹配的元素
        sb.append(String.format("			var attrName = obj.getAttribute('%s');",attrKey));
        // Compares the whole attribute string, so class="zoomImg big" does not match.
        sb.append(String.format("			if(attrName!='%s') continue;",attrVal));
        // Every matching image's src goes into one shared array in document order, so a handler
        // sees the full list when clicked.
        sb.append("		array.push(obj.src);");
        sb.append("		obj.onclick=function(){");
        // indexOf finds the first equal src, so two images with the same URL both report the first
        // one's index.
        sb.append(String.format("			window.%s.%s(array.indexOf(this.src),array);", getScriptInterfaceName(),js));
        sb.append("		}");
        sb.append("	}");
        sb.append("})()");
        Log.e("",sb.toString());
        return sb.toString();
    }


}
