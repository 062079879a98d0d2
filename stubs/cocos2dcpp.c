/* Stand-in for the game's native library libcocos2dcpp (the Cocos2d-x engine and the game). Each of blmtwo's
   natives prints one line "cocos2dcpp: Name(args)" and hands "Name(args)" to Cocos2dxActivity.told. */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static void tell(JNIEnv *env, const char *name, const char *args) {
	char line[65536];
	snprintf(line, sizeof line, "%s(%s)", name, args);
	printf("cocos2dcpp: %s\n", line);
	fflush(stdout);
	jclass engine = (*env)->FindClass(env, "org/cocos2dx/lib/Cocos2dxActivity");
	jmethodID told = (*env)->GetStaticMethodID(env, engine, "told", "(Ljava/lang/String;)V");
	(*env)->CallStaticVoidMethod(env, engine, told, (*env)->NewStringUTF(env, line));
}

/* appends a string argument, or null, to args */
static void text(JNIEnv *env, char *args, jstring value) {
	const char *s = value ? (*env)->GetStringUTFChars(env, value, NULL) : "null";
	strncat(args, *args ? ", " : "", 2);
	strncat(args, s, 4000);
	if (value) (*env)->ReleaseStringUTFChars(env, value, s);
}

#define NATIVE(name, ...) JNIEXPORT void JNICALL Java_com_alnorix_fsquadM3_blmtwo_##name(JNIEnv *env, jclass c, ##__VA_ARGS__)

#define INT(name) NATIVE(name, jint v) { char args[16]; snprintf(args, sizeof args, "%d", v); tell(env, #name, args); }
#define STRING(name) NATIVE(name, jstring v) { char args[4096] = ""; text(env, args, v); tell(env, #name, args); }
#define BYTES(name) NATIVE(name, jbyteArray v) { \
	char args[60000]; \
	jsize n = (*env)->GetArrayLength(env, v); \
	jbyte *b = (*env)->GetByteArrayElements(env, v, NULL); \
	strcpy(args, "["); \
	for (jsize i = 0; i < n && strlen(args) < sizeof args - 8; i++) sprintf(args + strlen(args), i ? ", %d" : "%d", b[i]); \
	strcat(args, "]"); \
	(*env)->ReleaseByteArrayElements(env, v, b, JNI_ABORT); \
	tell(env, #name, args); }

INT(ContryKr)
STRING(LanguageMy)
STRING(ContryMy)
INT(MultiStart)
INT(UIWaitingRoom)
BYTES(Recv)
STRING(OtherName)
INT(GoogleCloudSaveCall)
INT(GoogleCloudSaveResult)
INT(GoogleCloudLoadResult)
INT(recvGameOut)
BYTES(GoogleCloudLoad)
STRING(GoogleCloudDate)
INT(InAppBillingResult)
STRING(StorageDirectory)
INT(TestSignIn)
INT(InterstitialAdClose)

NATIVE(cppPriceSet, jstring a, jstring b, jstring c2, jstring d, jstring e, jstring f) {
	char args[4096] = "";
	jstring prices[] = {a, b, c2, d, e, f};
	for (int i = 0; i < 6; i++) text(env, args, prices[i]);
	tell(env, "cppPriceSet", args);
}

NATIVE(cppOKtoGiveV4VCReward) { tell(env, "cppOKtoGiveV4VCReward", ""); }
