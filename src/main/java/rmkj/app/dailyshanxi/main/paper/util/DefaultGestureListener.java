package rmkj.app.dailyshanxi.main.paper.util;

import android.view.GestureDetector;

/**
 * 手势监听的默认实现: 所有手势都不处理。
 */
public class DefaultGestureListener extends GestureDetector.SimpleOnGestureListener {
}
