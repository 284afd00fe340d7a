/*
 * Converts an OkGo response into T by handing it to a new ResponseConverter. The target comes from
 * the constructor's Type, else its Class, else the subclass's generic type argument, so the
 * no-argument form needs a subclass with a concrete argument.
 */
package cn.lansabex.core.callback;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class ConvertCallback<T> extends AbsCallback<T> {

    private Type type;
    private Class<T> clazz;

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
    }

    public ConvertCallback() { }

    public ConvertCallback(Type type) {
        this.type = type;
    }

    public ConvertCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type == null) {
            if (clazz == null) {
                Type genType = getClass().getGenericSuperclass();
                // The type found by reflection is stored in the field, so later calls skip this
                // lookup.
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                // A Class given to the constructor takes precedence over the generic lookup.
                ResponseConverter<T> converter = new ResponseConverter<>(clazz);
                return converter.convertResponse(response);
            }
        }
        ResponseConverter<T> converter = new ResponseConverter<>(type);
        return converter.convertResponse(response);
    }

}
