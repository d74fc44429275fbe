/*
 * Runs TextSpeechInitializer through the androidx.startup AppInitializer on a Robolectric
 * application and prints the type and path of each default module it reports.
 */
package com.syderel.studio.initializer

import androidx.startup.AppInitializer
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() = runBlocking {
        AppInitializer.getInstance(RuntimeEnvironment.getApplication())
            .initializeComponent(TextSpeechInitializer::class.java)
            .getDefaultModules()
            .forEach { println("type ${it.type}: ${it.path}") }
    }
}
