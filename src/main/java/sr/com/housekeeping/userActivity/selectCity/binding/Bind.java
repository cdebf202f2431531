/*
 * Field annotation holding one int, retained at runtime so reflection can read value() from
 * annotated fields.
 */
package sr.com.housekeeping.userActivity.selectCity.binding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 运行时可读取的字段注解，携带一个 int 值
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Bind {
    int value();
}
