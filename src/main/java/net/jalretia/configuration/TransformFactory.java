/*
 * Registry of transforms keyed by the name each transform reports; adding one whose name is
 * already present replaces the earlier one.
 */
package net.jalretia.configuration;

import java.util.Hashtable;
import java.util.Map;

import net.jalretia.transforms.IRewriteTransform;

public class TransformFactory {
	private Map<String, IRewriteTransform> mTransforms = new Hashtable<String, IRewriteTransform>();

	public void addTransform(String pClassName) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		Class oClass = Class.forName(pClassName);
		IRewriteTransform oTransform = (IRewriteTransform)oClass.newInstance();
		addTransform(oTransform);
	}
	
	public void addTransform(IRewriteTransform pTransform) {
		mTransforms.put(pTransform.getName(), pTransform);
	}
	
	/**
	 * Returns null for an unknown name; a null name throws NullPointerException because Hashtable
	 * rejects null keys.
	 */
	public IRewriteTransform getTransform(String pName) {
		return mTransforms.get(pName);
	}
	
}
