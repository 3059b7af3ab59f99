// Native side of com.selsavia.ftumorph.MorphViewRenderer: keeps the photo before and after the
// edits, warps the after image under the brush, pans and zooms the view, and keeps the undo and
// redo stacks.
//
// The GL drawing (onSurfaceCreated, onRender) is a plain stand-in that draws nothing: the renderer
// that would show the after image is not rebuilt here. onSurfaceChanged only records the view size
// for mapping touches onto the photo.

#include <jni.h>

#include <algorithm>
#include <cmath>
#include <mutex>
#include <vector>

namespace {

const int MIN_MORPH_RADIUS = 8;   // MorphView.MIN_MORPH_RADIUS
const int MAX_MORPH_RADIUS = 64;  // MorphView.MAX_MORPH_RADIUS
const int DEFAULT_MORPH_RADIUS = 32;

// Ordinals of MorphView.MorphMode and MorphView.TouchMode.
enum MorphMode { RESHAPE = 0, GROW = 1, SHRINK = 2 };
enum TouchMode { DRAG_AND_ZOOM = 0, MORPH = 1 };

// How much one move swells (Grow) or draws in (Shrink) the pixels at the brush's centre.
const float GROW_SHRINK_STRENGTH = 0.15f;

typedef std::vector<jint> Image;

struct Renderer {
    std::mutex mutex;
    jobject javaObject;  // global ref, for undoRedoStackChanged
    int width, height;
    Image before, after;
    std::vector<Image> undoStack, redoStack;

    int radius = DEFAULT_MORPH_RADIUS;
    int morphMode = RESHAPE;
    int touchMode = MORPH;

    // View transform: view = image * scale + offset. Identity until onSurfaceChanged.
    float scale = 1, offsetX = 0, offsetY = 0;

    // The stroke in progress: the after image as it was when the finger went down.
    bool inStroke = false;
    Image strokeStart;

    // Last point of the first pointer, in view coordinates. After a pointer goes up the next move
    // only takes the point, so the view does not jump to the finger that stayed.
    float lastX = 0, lastY = 0;
    bool takeNextPoint = false;

    // Pinch: the image point under the fingers' midpoint, the distance and scale when it began.
    bool pinching = false;
    float pinchImageX = 0, pinchImageY = 0, pinchDistance = 1, pinchScale = 1;
};

// Looked up once by classInit.
jmethodID undoRedoStackChangedMethod;
jmethodID ordinalMethod;
jobjectArray morphModes;  // MorphMode.values()
jobjectArray touchModes;  // TouchMode.values()
jclass bitmapClass;
jmethodID createBitmapMethod;
jobject argb8888;

Renderer* get(jlong ptr) {
    return reinterpret_cast<Renderer*>(ptr);
}

void stackChanged(JNIEnv* env, Renderer* r) {
    env->CallVoidMethod(r->javaObject, undoRedoStackChangedMethod);
}

// Undo and redo: with a state to go back to, the current one goes on the other stack.
void restoreFrom(JNIEnv* env, Renderer* r, std::vector<Image>& from, std::vector<Image>& to) {
    if (!from.empty()) {
        to.push_back(r->after);
        r->after = from.back();
        from.pop_back();
        stackChanged(env, r);
    }
}

void toImage(const Renderer* r, float viewX, float viewY, float* imageX, float* imageY) {
    *imageX = (viewX - r->offsetX) / r->scale;
    *imageY = (viewY - r->offsetY) / r->scale;
}

// Bilinear sample of img at (x, y), clamped to its edges.
jint sample(const Image& img, int w, int h, float x, float y) {
    x = std::min(std::max(x, 0.0f), float(w - 1));
    y = std::min(std::max(y, 0.0f), float(h - 1));
    int x0 = int(x), y0 = int(y);
    int x1 = std::min(x0 + 1, w - 1), y1 = std::min(y0 + 1, h - 1);
    float fx = x - x0, fy = y - y0;
    uint32_t p00 = img[y0 * w + x0], p10 = img[y0 * w + x1], p01 = img[y1 * w + x0], p11 = img[y1 * w + x1];
    uint32_t result = 0;
    for (int shift = 0; shift < 32; shift += 8) {
        float top = ((p00 >> shift) & 0xFF) * (1 - fx) + ((p10 >> shift) & 0xFF) * fx;
        float bottom = ((p01 >> shift) & 0xFF) * (1 - fx) + ((p11 >> shift) & 0xFF) * fx;
        uint32_t channel = uint32_t(top * (1 - fy) + bottom * fy + 0.5f);
        result |= std::min(channel, 255u) << shift;
    }
    return jint(result);
}

// Smooth falloff: 1 at the brush's centre, 0 at its edge and beyond.
float falloff(float distanceSquared, float radius) {
    float t = 1 - distanceSquared / (radius * radius);
    return t > 0 ? t * t : 0;
}

// Warps the after image once under the brush centred at (cx, cy), in image coordinates, sampling
// from the image as it was before this warp. Reshape pushes by (dx, dy); Grow and Shrink ignore it.
void warp(Renderer* r, float cx, float cy, float dx, float dy) {
    const Image source = r->after;
    float radius = r->radius / r->scale;  // the brush's size on screen, in image pixels
    int left = std::max(0, int(cx - radius)), right = std::min(r->width - 1, int(cx + radius) + 1);
    int top = std::max(0, int(cy - radius)), bottom = std::min(r->height - 1, int(cy + radius) + 1);
    for (int y = top; y <= bottom; y++) {
        for (int x = left; x <= right; x++) {
            float ox = x - cx, oy = y - cy;
            float weight = falloff(ox * ox + oy * oy, radius);
            if (weight <= 0) {
                continue;
            }
            float sx, sy;
            if (r->morphMode == RESHAPE) {
                sx = x - dx * weight;
                sy = y - dy * weight;
            } else {
                float factor = r->morphMode == GROW ? 1 - GROW_SHRINK_STRENGTH * weight : 1 + GROW_SHRINK_STRENGTH * weight;
                sx = cx + ox * factor;
                sy = cy + oy * factor;
            }
            r->after[y * r->width + x] = sample(source, r->width, r->height, sx, sy);
        }
    }
}

// A move of the finger from (x0, y0) to (x1, y1), in view coordinates, while morphing. Long moves
// are pushed in steps of at most a quarter of the brush, so the pixels are carried, not folded.
void morphMove(Renderer* r, float x0, float y0, float x1, float y1) {
    float ix0, iy0, ix1, iy1;
    toImage(r, x0, y0, &ix0, &iy0);
    toImage(r, x1, y1, &ix1, &iy1);
    if (r->morphMode != RESHAPE) {
        warp(r, ix1, iy1, 0, 0);
        return;
    }
    float dx = ix1 - ix0, dy = iy1 - iy0;
    float step = std::max(1.0f, r->radius / r->scale / 4);
    int steps = std::max(1, int(std::ceil(std::sqrt(dx * dx + dy * dy) / step)));
    for (int i = 1; i <= steps; i++) {
        warp(r, ix0 + dx * i / steps, iy0 + dy * i / steps, dx / steps, dy / steps);
    }
}

void beginPinch(Renderer* r, float x1, float y1, float x2, float y2) {
    r->pinching = true;
    r->pinchDistance = std::max(1.0f, std::hypot(x2 - x1, y2 - y1));
    r->pinchScale = r->scale;
    toImage(r, (x1 + x2) / 2, (y1 + y2) / 2, &r->pinchImageX, &r->pinchImageY);
}

// Zooms by the change of the fingers' distance, keeping the image point that was under their
// midpoint when the pinch began under their midpoint now.
void pinchMove(Renderer* r, float x1, float y1, float x2, float y2) {
    r->scale = r->pinchScale * std::max(1.0f, std::hypot(x2 - x1, y2 - y1)) / r->pinchDistance;
    r->offsetX = (x1 + x2) / 2 - r->pinchImageX * r->scale;
    r->offsetY = (y1 + y2) / 2 - r->pinchImageY * r->scale;
}

jobject newBitmap(JNIEnv* env, const Renderer* r, const Image& img) {
    jintArray pixels = env->NewIntArray(jsize(img.size()));
    env->SetIntArrayRegion(pixels, 0, jsize(img.size()), img.data());
    jobject bitmap = env->CallStaticObjectMethod(bitmapClass, createBitmapMethod, pixels, r->width, r->height, argb8888);
    env->DeleteLocalRef(pixels);
    return bitmap;
}

jobjectArray enumValues(JNIEnv* env, const char* className, const char* signature) {
    jclass cls = env->FindClass(className);
    if (cls == nullptr) {
        return nullptr;
    }
    jmethodID values = env->GetStaticMethodID(cls, "values", signature);
    if (values == nullptr) {
        return nullptr;
    }
    return static_cast<jobjectArray>(env->NewGlobalRef(env->CallStaticObjectMethod(cls, values)));
}

}  // namespace

#define NATIVE(type, name) extern "C" JNIEXPORT type JNICALL Java_com_selsavia_ftumorph_MorphViewRenderer_##name
#define LOCK(ptr) Renderer* r = get(ptr); std::lock_guard<std::mutex> lock(r->mutex)

NATIVE(jboolean, classInit)(JNIEnv* env, jclass) {
    jclass rendererClass = env->FindClass("com/selsavia/ftumorph/MorphViewRenderer");
    jclass enumClass = env->FindClass("java/lang/Enum");
    bitmapClass = env->FindClass("android/graphics/Bitmap");
    jclass configClass = env->FindClass("android/graphics/Bitmap$Config");
    if (!rendererClass || !enumClass || !bitmapClass || !configClass) {
        return JNI_FALSE;
    }
    bitmapClass = static_cast<jclass>(env->NewGlobalRef(bitmapClass));
    undoRedoStackChangedMethod = env->GetMethodID(rendererClass, "undoRedoStackChanged", "()V");
    ordinalMethod = env->GetMethodID(enumClass, "ordinal", "()I");
    createBitmapMethod = env->GetStaticMethodID(bitmapClass, "createBitmap",
        "([IIILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;");
    jfieldID argbField = env->GetStaticFieldID(configClass, "ARGB_8888", "Landroid/graphics/Bitmap$Config;");
    morphModes = enumValues(env, "com/selsavia/ftumorph/MorphView$MorphMode", "()[Lcom/selsavia/ftumorph/MorphView$MorphMode;");
    touchModes = enumValues(env, "com/selsavia/ftumorph/MorphView$TouchMode", "()[Lcom/selsavia/ftumorph/MorphView$TouchMode;");
    if (!undoRedoStackChangedMethod || !ordinalMethod || !createBitmapMethod || !argbField || !morphModes || !touchModes) {
        return JNI_FALSE;
    }
    argb8888 = env->NewGlobalRef(env->GetStaticObjectField(configClass, argbField));
    return JNI_TRUE;
}

NATIVE(jlong, newMorphViewRenderer)(JNIEnv* env, jobject thiz, jintArray imageData, jint width, jint height) {
    Renderer* r = new Renderer();
    r->javaObject = env->NewGlobalRef(thiz);
    r->width = width;
    r->height = height;
    r->before.resize(size_t(width) * height);
    env->GetIntArrayRegion(imageData, 0, width * height, r->before.data());
    r->after = r->before;
    return reinterpret_cast<jlong>(r);
}

NATIVE(void, deleteMorphViewRenderer)(JNIEnv* env, jobject, jlong ptr) {
    Renderer* r = get(ptr);
    env->DeleteGlobalRef(r->javaObject);
    delete r;
}

NATIVE(void, onSurfaceCreated)(JNIEnv*, jobject, jlong) {
}

NATIVE(void, onRender)(JNIEnv*, jobject, jlong) {
}

// Fits the photo into the view, centred.
NATIVE(void, onSurfaceChanged)(JNIEnv*, jobject, jlong ptr, jint width, jint height) {
    LOCK(ptr);
    r->scale = std::min(float(width) / r->width, float(height) / r->height);
    r->offsetX = (width - r->width * r->scale) / 2;
    r->offsetY = (height - r->height * r->scale) / 2;
}

NATIVE(void, setMorphRadius)(JNIEnv*, jobject, jlong ptr, jint radius) {
    LOCK(ptr);
    r->radius = std::min(std::max(int(radius), MIN_MORPH_RADIUS), MAX_MORPH_RADIUS);
}

NATIVE(jint, getMorphRadius)(JNIEnv*, jobject, jlong ptr) {
    LOCK(ptr);
    return r->radius;
}

NATIVE(jint, setMorphMode)(JNIEnv* env, jobject, jlong ptr, jobject mode) {
    LOCK(ptr);
    r->morphMode = env->CallIntMethod(mode, ordinalMethod);
    return 0;
}

NATIVE(jobject, getMorphMode)(JNIEnv* env, jobject, jlong ptr) {
    LOCK(ptr);
    return env->GetObjectArrayElement(morphModes, r->morphMode);
}

NATIVE(jint, setTouchMode)(JNIEnv* env, jobject, jlong ptr, jobject mode) {
    LOCK(ptr);
    r->touchMode = env->CallIntMethod(mode, ordinalMethod);
    return 0;
}

NATIVE(jobject, getTouchMode)(JNIEnv* env, jobject, jlong ptr) {
    LOCK(ptr);
    return env->GetObjectArrayElement(touchModes, r->touchMode);
}

NATIVE(void, undo)(JNIEnv* env, jobject, jlong ptr) {
    LOCK(ptr);
    restoreFrom(env, r, r->undoStack, r->redoStack);
}

NATIVE(void, redo)(JNIEnv* env, jobject, jlong ptr) {
    LOCK(ptr);
    restoreFrom(env, r, r->redoStack, r->undoStack);
}

NATIVE(jboolean, undoAvailable)(JNIEnv*, jobject, jlong ptr) {
    LOCK(ptr);
    return r->undoStack.empty() ? JNI_FALSE : JNI_TRUE;
}

NATIVE(jboolean, redoAvailable)(JNIEnv*, jobject, jlong ptr) {
    LOCK(ptr);
    return r->redoStack.empty() ? JNI_FALSE : JNI_TRUE;
}

NATIVE(jobject, getBeforeImage)(JNIEnv* env, jobject, jlong ptr) {
    LOCK(ptr);
    return newBitmap(env, r, r->before);
}

NATIVE(jobject, getAfterImage)(JNIEnv* env, jobject, jlong ptr) {
    LOCK(ptr);
    return newBitmap(env, r, r->after);
}

NATIVE(void, resetImage)(JNIEnv* env, jobject, jlong ptr) {
    LOCK(ptr);
    r->after = r->before;
    r->undoStack.clear();
    r->redoStack.clear();
    r->inStroke = false;
    stackChanged(env, r);
}

NATIVE(void, onTouchStart)(JNIEnv*, jobject, jlong ptr, jfloat x, jfloat y) {
    LOCK(ptr);
    r->lastX = x;
    r->lastY = y;
    r->takeNextPoint = false;
    if (r->touchMode == MORPH) {
        r->inStroke = true;
        r->strokeStart = r->after;
    }
}

NATIVE(void, onTouchMove)(JNIEnv*, jobject, jlong ptr, jfloat x1, jfloat y1, jfloat x2, jfloat y2) {
    LOCK(ptr);
    if (r->takeNextPoint) {
        r->takeNextPoint = false;
    } else if (r->touchMode == MORPH) {
        if (r->inStroke) {
            morphMove(r, r->lastX, r->lastY, x1, y1);
        }
    } else if (r->pinching && x2 >= 0) {
        pinchMove(r, x1, y1, x2, y2);
    } else {
        r->offsetX += x1 - r->lastX;
        r->offsetY += y1 - r->lastY;
    }
    r->lastX = x1;
    r->lastY = y1;
}

NATIVE(void, onTouchEnd)(JNIEnv* env, jobject, jlong ptr, jfloat, jfloat) {
    LOCK(ptr);
    r->pinching = false;
    if (r->inStroke) {
        r->inStroke = false;
        if (r->after != r->strokeStart) {
            r->undoStack.push_back(r->strokeStart);
            r->redoStack.clear();
            stackChanged(env, r);
        }
    }
}

NATIVE(void, onTouchCancel)(JNIEnv*, jobject, jlong ptr, jfloat, jfloat) {
    LOCK(ptr);
    r->pinching = false;
    if (r->inStroke) {
        r->inStroke = false;
        r->after = r->strokeStart;
    }
}

NATIVE(void, onTouchSecondPointer)(JNIEnv*, jobject, jlong ptr, jfloat x1, jfloat y1, jfloat x2, jfloat y2) {
    LOCK(ptr);
    if (r->touchMode == DRAG_AND_ZOOM) {
        beginPinch(r, x1, y1, x2, y2);
    }
}

NATIVE(void, onTouchSecondPointerUp)(JNIEnv*, jobject, jlong ptr, jfloat, jfloat, jfloat, jfloat) {
    LOCK(ptr);
    r->pinching = false;
    r->takeNextPoint = true;
}
