// Stand-in for TakePhoto (com.jph.takephoto.permission.InvokeListener, named a where the app uses it): asked before each
// TakePhoto call whether it may run now; a(param) = invoke.
package com.jph.takephoto.permission;

public interface a {

    PermissionManager.TPermissionType a(com.jph.takephoto.model.a invokeParam);
}
