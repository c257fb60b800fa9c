/*
 * Factory whose get() returns a new CoreModel on every call; InstanceHolder shares the factory,
 * not a model.
 */
package app.ui2;

import com.evsanor.pressreader.android.core.CoreModel;

import app.factory.InstanceFactory;

public final class CoreModelProvider implements InstanceFactory {

	public static final class InstanceHolder {
		public static final CoreModelProvider INSTANCE = new CoreModelProvider();
	}

	@Override
	public Object get() {
		return new CoreModel();
	}
}
