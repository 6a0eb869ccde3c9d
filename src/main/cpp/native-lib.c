/* native-lib: the six parts of the database key that MianActivity.getQay joins and decodes. */
#include <jni.h>

#define PART(name, text) \
    JNIEXPORT jstring JNICALL Java_com_fenvotia_ssmstudyenglish_MianActivity_##name(JNIEnv *env, jobject thiz) { \
        return (*env)->NewStringUTF(env, text); \
    }

PART(gstwDDSHW, "MT")
PART(xczsDDSHW, "I")
PART(wdacDDSHW, "0N")
PART(wdawcDDSHW, "w")
PART(drsawDDSHW, "=")
PART(dgstyDDSHW, "=")
