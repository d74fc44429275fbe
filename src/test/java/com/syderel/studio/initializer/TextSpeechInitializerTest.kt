/*
 * Tests TextSpeechInitializer under Robolectric against the shared application context and its
 * cacheDir. Initializing through AppInitializer should give a FASTSPEECH2 module and then a MELGAN
 * module, each pointing at a cache copy identical to its bundled asset. A model file already in
 * the cache must not be overwritten. An instance whose create was never called must report no
 * modules.
 */
package com.syderel.studio.initializer

import androidx.startup.AppInitializer
import com.syderel.studio.tts.module.TYPE_FASTSPEECH2_MODULE
import com.syderel.studio.tts.module.TYPE_MELGAN_MODULE
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TextSpeechInitializerTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun initializingCopiesBothModelsIntoTheCache() {
        val modules = runBlocking {
            AppInitializer.getInstance(context).initializeComponent(TextSpeechInitializer::class.java)
                .getDefaultModules()
        }
        assertEquals(listOf(TYPE_FASTSPEECH2_MODULE, TYPE_MELGAN_MODULE), modules.map { it.type })
        // Each file name is matched to a module by index, so the module order must follow this
        // list.
        listOf("fastspeech2_quant.tflite", "mbmelgan.tflite").forEachIndexed { i, name ->
            assertEquals(File(context.cacheDir, name).path, modules[i].path)
            assertArrayEquals(context.assets.open("model/$name").readBytes(), File(modules[i].path).readBytes())
        }
    }

    @Test
    fun modelAlreadyInTheCacheIsKept() {
        // The marker text differs from the bundled model bytes, so any overwrite would change what
        // readText returns.
        val cached = File(context.cacheDir, "mbmelgan.tflite").apply { writeText("cached") }
        runBlocking { TextSpeechInitializer().create(context).getDefaultModules() }
        assertEquals("cached", cached.readText())
    }

    @Test
    fun initializerNeverCreatedHasNoModules() {
        // There is no create call before getDefaultModules, so an empty list is expected here, not
        // an error.
        assertEquals(0, runBlocking { TextSpeechInitializer().getDefaultModules() }.size)
    }
}
