/*
 * A Robolectric shadow for DexFile. entries() lists the classes under ARouter's routes package
 * found on the class path, from class folders or jars, and close() does nothing because no file is
 * opened.
 */
package com.caldania.zhushou

import dalvik.system.DexFile
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.util.Collections
import java.util.Enumeration
import java.util.jar.JarFile

/**
 * The host's stand-in for the APK's dex: on this host the app's classes lie on the class path, so
 * the entries of "the" dex file are the class names found there. ARouter reads them at start-up
 * to find its generated route classes.
 */
@Implements(DexFile::class)
class ShadowDexFile {
    @Implementation
    protected fun entries(): Enumeration<String> {
        val names = ArrayList<String>()
        for (url in javaClass.classLoader!!.getResources(ROUTES)) {
            when (url.protocol) {
                "file" -> File(url.toURI()).list()?.forEach { names += className("$ROUTES/$it") }
                "jar" -> JarFile(url.path.substringAfter("file:").substringBefore("!")).use { jar ->
                    jar.entries().toList().filter { it.name.startsWith("$ROUTES/") }.forEach { names += className(it.name) }
                }
            }
        }
        return Collections.enumeration(names.filter { it.isNotEmpty() })
    }

    @Implementation
    protected fun close() {
    }

    /**
     * routes/Foo.class becomes com.alibaba.android.arouter.routes.Foo. Other names, such as
     * subfolders, give an empty string that entries() drops.
     */
    private fun className(path: String) =
        if (path.endsWith(".class")) path.removeSuffix(".class").replace('/', '.') else ""

    private companion object {
        const val ROUTES = "com/alibaba/android/arouter/routes"
    }
}
