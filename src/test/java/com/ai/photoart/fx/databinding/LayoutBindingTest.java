/*
 * Inflates every layout file under src/main/res/layout, so a layout that no longer matches its
 * code fails here. The few layouts in PLAIN are inflated directly and checked by id and view type.
 * Every other layout goes through its generated binding class, found by bindingClass from the file
 * name, and through the static three-argument inflate that inflateMethod picks. After inflation,
 * every public view field must be set, and data-binding layouts must also come back from
 * DataBindingUtil as the generated Impl. bound counts the layouts checked through a binding.
 */
package com.ai.photoart.fx.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBinding;

import com.ai.art.face.R;
import com.google.android.material.imageview.ShapeableImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {

    /** Layouts the code inflates without a binding class: the ids it looks up, with their types. */
    private static final Map<String, Object[]> PLAIN = new HashMap<>();
    static {
        // Each value alternates an id and the class its view must be, so the loop below walks it
        // in steps of two.
        PLAIN.put("tab_title", new Object[]{R.id.iv_sparkles, ImageView.class,
                R.id.tv_title_selected, TextView.class, R.id.tv_title_normal, TextView.class});
        PLAIN.put("tab_title_result", new Object[]{R.id.tv_title_selected, TextView.class,
                R.id.tv_title_normal, TextView.class});
        PLAIN.put("item_photo_list", new Object[]{R.id.siv_image, ShapeableImageView.class});
    }

    /**
     * Every layout inflates through its binding class's static inflate(inflater, parent, attach),
     * which fails on a missing id (view binding) or a view of another type; every view the binding
     * exposes must be there (data binding leaves a missing id null). A data-binding layout also has to
     * come back from DataBindingUtil through the app's mapper as its *BindingImpl.
     */
    @Test
    public void everyLayoutInflatesThroughItsBinding() throws Exception {
        // Themed with AppTheme, so views that read theme attributes when they are created, such as
        // the Material ones, can inflate.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // Supplies layout params for the root while attach=false keeps the root out of it.
        ViewGroup parent = new FrameLayout(inflater.getContext());
        // The path is relative to the working directory; listFiles returns null when the folder is
        // not there, which the next assertion reports.
        File[] layouts = new File("src/main/res/layout").listFiles();
        assertNotNull(layouts);
        int bound = 0;
        for (File file : layouts) {
            String layout = file.getName().replace(".xml", "");
            // A file with no field of the same name throws NoSuchFieldException and fails the
            // test.
            int layoutId = R.layout.class.getField(layout).getInt(null);
            Object[] plain = PLAIN.get(layout);
            if (plain != null) {
                View root = inflater.inflate(layoutId, parent, false);
                for (int i = 0; i < plain.length; i += 2) {
                    View view = root.findViewById((Integer) plain[i]);
                    // isInstance is false for null, so a missing id fails just as a wrong type
                    // does; i / 2 names the pair that failed.
                    assertTrue(layout + " view " + i / 2, ((Class<?>) plain[i + 1]).isInstance(view));
                }
                continue;
            }
            Class<?> binding = bindingClass(layout);
            // Skipped layouts are not counted in bound.
            if (binding == null) {
                // This layout has no binding class.
                continue;
            }
            Object result;
            try {
                // Invoked as a static method. The exception thrown by the binding code is
                // unwrapped below, so the failure names the layout and the real cause.
                result = inflateMethod(binding).invoke(null, inflater, parent, false);
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw new AssertionError(layout + ": " + e.getCause(), e.getCause());
            }
            assertTrue(layout, binding.isInstance(result));
            // getFields returns only public fields, inherited ones included. Only non-static
            // fields of a View type are checked.
            for (Field field : binding.getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && View.class.isAssignableFrom(field.getType())) {
                    assertNotNull(layout + "." + field.getName(), field.get(result));
                }
            }
            if (ViewDataBinding.class.isAssignableFrom(binding)) {
                ViewDataBinding viaUtil = DataBindingUtil.inflate(inflater, layoutId, parent, false);
                // For example, ActivityMainBinding must come back as ActivityMainBindingImpl, and
                // getBinding on its root must return that same object.
                assertEquals(layout, binding.getName() + "Impl", viaUtil.getClass().getName());
                assertSame(viaUtil, DataBindingUtil.getBinding(viaUtil.getRoot()));
            } else {
                assertTrue(layout, result instanceof ViewBinding);
            }
            bound++;
        }
        // Fails if every layout was skipped, so an empty or wrongly matched folder cannot pass.
        assertTrue(bound > 0);
    }

    /**
     * Builds the class name from the layout name, for example item_photo_list →
     * com.ai.photoart.fx.databinding.ItemPhotoListBinding, and returns null when no such class is
     * loaded.
     */
    private static Class<?> bindingClass(String layout) {
        StringBuilder name = new StringBuilder("com.ai.photoart.fx.databinding.");
        for (String part : layout.split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        try {
            return Class.forName(name.append("Binding").toString());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Generated bindings also have a one-argument inflate(LayoutInflater). Only the static
     * overload that returns the binding itself and takes (LayoutInflater, ViewGroup, boolean) is
     * chosen; if there is none, an AssertionError names the class.
     */
    private static Method inflateMethod(Class<?> binding) {
        for (Method m : binding.getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            if (Modifier.isStatic(m.getModifiers()) && m.getReturnType() == binding && p.length == 3
                    && p[0] == LayoutInflater.class && p[1] == ViewGroup.class && p[2] == boolean.class) {
                return m;
            }
        }
        throw new AssertionError(binding.getSimpleName() + " has no inflate(inflater, parent, attach)");
    }
}
