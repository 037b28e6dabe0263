// Stand-in for the engine's native side of UtmTagsCollector (see Engine).
package com.zf3.host;

import com.zf3.analytics.UtmTagsCollector;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(UtmTagsCollector.class)
public class ShadowUtmTagsCollector {
	@Implementation
	protected void onUtmTagsCollected(Iterator tagsIter) {
		Map<Object, Object> tags = new TreeMap<>();
		while (tagsIter.hasNext()) {
			Map.Entry<?, ?> tag = (Map.Entry<?, ?>) tagsIter.next();
			tags.put(tag.getKey(), tag.getValue());
		}
		Engine.call("onUtmTagsCollected", tags);
	}
}
