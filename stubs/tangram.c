/* Stand-in for the native game (libtangram.so), whose C++ side is not here:
   only the natives that Java calls, each printing what the game received. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_tangram_engine_tools_systools_yayoCallback(JNIEnv *env, jobject self, jint result)
{
	printf("game: yayoCallback(%d)\n", result);
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_tangram_engine_tools_systoolsex_ucsendPhpLogin(JNIEnv *env, jobject self, jstring php)
{
	const char *s = (*env)->GetStringUTFChars(env, php, NULL);
	printf("game: ucsendPhpLogin(%s)\n", s);
	fflush(stdout);
	(*env)->ReleaseStringUTFChars(env, php, s);
}
