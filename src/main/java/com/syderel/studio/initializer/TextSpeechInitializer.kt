/*
 * Copies two TFLite model files from the app's assets into the cache directory on an IO coroutine
 * at startup, then records their cache paths as SpeechModule entries. create() starts the copy and
 * returns at once. getDefaultModules() suspends on that job, so callers see the list only after
 * both entries are added. The job and the list are the state these two calls share.
 */
package com.syderel.studio.initializer

import android.content.Context
import androidx.startup.Initializer
import com.syderel.studio.tts.module.SpeechModule
import com.syderel.studio.tts.module.TYPE_FASTSPEECH2_MODULE
import com.syderel.studio.tts.module.TYPE_MELGAN_MODULE
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.apache.commons.io.FileUtils

class TextSpeechInitializer : Initializer<TextSpeechInitializer> {
    companion object {
        /**
         * Asset file names, read from under MODULE_DIR in assets and reused as the cache file
         * names.
         */
        private const val FASTSPEECH2_MODULE = "fastspeech2_quant.tflite"
        private const val MELGAN_MODULE = "mbmelgan.tflite"
        private const val MODULE_DIR = "model"
    }

    /**
     * Null until create() runs; in that case getDefaultModules() does not wait and returns the
     * list as it is, which may be empty.
     */
    private var mCopyJob: Job? = null
    private val modules = mutableListOf<SpeechModule>()

    // Waits for the asset copy started in create() before handing out the module list.
    suspend fun getDefaultModules(): List<SpeechModule> {
        mCopyJob?.join()
        return modules
    }

    override fun create(context: Context): TextSpeechInitializer {
        mCopyJob = CoroutineScope(Dispatchers.IO).launch {
            val fastSpeechDeferred = async {
                val destModule = File(context.cacheDir, FASTSPEECH2_MODULE)
                if (!destModule.exists()) {
                    // The copy goes to a ".part" file that is renamed only after the copy
                    // finishes, so exists() never accepts a half-written model on a later start.
                    val partModule = File("$destModule.part")
                    context.assets.open("${MODULE_DIR}${File.separator}${FASTSPEECH2_MODULE}").use {
                        FileUtils.copyInputStreamToFile(it, partModule)
                    }
                    FileUtils.moveFile(partModule, destModule)
                }
                destModule.path
            }
            val melganDeferred = async {
                val destModule = File(context.cacheDir, MELGAN_MODULE)
                if (!destModule.exists()) {
                    val partModule = File("$destModule.part")
                    context.assets.open("${MODULE_DIR}${File.separator}${MELGAN_MODULE}").use {
                        FileUtils.copyInputStreamToFile(it, partModule)
                    }
                    FileUtils.moveFile(partModule, destModule)
                }
                destModule.path
            }
            // Awaiting in this order puts fastspeech2 first and melgan second in the list,
            // whichever copy finishes first.
            modules.add(SpeechModule(TYPE_FASTSPEECH2_MODULE, fastSpeechDeferred.await()))
            modules.add(SpeechModule(TYPE_MELGAN_MODULE, melganDeferred.await()))
        }
        return this
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        // No other initializers have to run before this one.
        return mutableListOf()
    }
}
