/*
 * Wraps every method marked with @Permissions so that it runs only after the listed permissions
 * are granted. The advice picks the first Activity argument, or else the top activity from
 * ActivityManager, and asks XXPermissions for the annotation's permissions. The method body runs
 * only when all of them are granted. The advice returns nothing, so any return value of the
 * intercepted method is not passed back.
 */
package com.zenritia.thing.aop;

import android.app.Activity;

import com.hjq.permissions.XXPermissions;
import com.zenritia.thing.base.ActivityManager;
import com.zenritia.thing.listene.PermissionCallback;

import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class PermissionsAspect {
    public PermissionsAspect() {
    }

    /**
     * Matches the execution of any method carrying the annotation, whatever its return type or
     * arguments.
     */
    @Pointcut("execution(@com.zenritia.thing.aop.Permissions * *(..))")
    public void method() {
    }

    /**
     * Binding permissions gives the annotation instance, whose value() lists the permissions to
     * request.
     */
    @Around("method() && @annotation(permissions)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, Permissions permissions) {
        Object[] args = joinPoint.getArgs();
        Activity activity = null;

        // Use the first Activity argument of the intercepted method, if any
        for (int i = 0; i < args.length; ++i) {
            Object arg = args[i];
            if (arg instanceof Activity) {
                activity = (Activity) arg;
                break;
            }
        }

        // If no Activity argument is usable, the top activity is tried. If that is also missing,
        // finishing or destroyed, the method is skipped silently.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            activity = ActivityManager.getInstance().getTopActivity();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        this.requestPermissions(joinPoint, activity, permissions.value());
    }

    private void requestPermissions(final ProceedingJoinPoint joinPoint, Activity activity, String[] permissions) {
        XXPermissions.with(activity).permission(permissions).request(new PermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // When only some permissions are granted, the method never runs. Anything it
                // throws is printed and not passed to the caller.
                if (all) {
                    try {
                        joinPoint.proceed();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
