/*
 * Abstract float-to-float mapping: subclasses implement evaluate, and the public range and offset
 * fields are set by callers.
 */
package app.curvebase;

// 把一个输入值映射为输出值的曲线；子类给出具体算法
public abstract class FloatCurve {
    public float inMin;
    public float inMax;
    public float outMin;
    public float outMax;
    public float offset;

    public abstract float evaluate(float input);
}
