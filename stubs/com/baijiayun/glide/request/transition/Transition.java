/* Stand-in for the bundled image loader's transition into a view; this loader shows images at once, with none. */
package com.baijiayun.glide.request.transition;

public interface Transition<R> {
}
