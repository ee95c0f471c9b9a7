/*
 * Checks that the Robolectric application is a MainApp and that MainApp.instance and MainApp.a
 * both hold that same object.
 */
package com.milalix.locker;

import static org.junit.Assert.assertSame;

import com.milalix.locker.common.MainApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainAppTest {

	@Test
	public void theManifestApplicationIsMainAppAndSetsBothNames() {
		// The cast fails the test if the manifest names another application class.
		MainApp app = (MainApp) RuntimeEnvironment.getApplication();
		assertSame(app, MainApp.instance);
		assertSame(app, MainApp.a);
	}
}
