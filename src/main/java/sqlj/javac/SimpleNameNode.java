package sqlj.javac;

import java.lang.reflect.Modifier;

import sqlj.framework.JSClass;
import sqlj.framework.JSMethod;
import sqlj.util.ClassDescriptor;
import sqlj.util.Parselet;

public class SimpleNameNode extends NameNode {

    private String name;
    private String text;


    SimpleNameNode(JavaParserImpl javaParser, Token t) {
        super(javaParser);
        // name (the token image) is used for all lookups and for getText. text (the token's
        // getText) is written only by getTextTo.
        name = t.image;
        text = t.getText();
        row = t.beginLine;
        col = t.beginColumn;
    }

    public JSClass getType(boolean reportError) {
        JSClass ret = lookupField();
        if (ret == null) {
            // Only a nested name falls back to being resolved as a type.
            if (isNested())
                ret = resolveType();
           
	        if (ret == null && ASTCompilationUnit.mig() && 
	            		getScope() instanceof SimpleNode)  //mig HACK: maybe its var, try lookupVarDecl without reporting error
	                    ret = ((SimpleNode) getScope()).lookupVarDecl(name, row, col, this);
	
		  // With reportError false, a failed lookup returns null instead of invalid_TYPE and no
		  // message is issued.
		  if(reportError) {
	          if (ret == null) {
	      		 if (ASTCompilationUnit.mig()) {  //mig HACK: ignore lookup var error
	                          if (ASTCompilationUnit.migDebug())
	                             System.out.println("mig HACK: ignore lookup variable error: "+name);
	    	     } else {   		
		              Error(getErrorMessage(), getText());
	    	     }
	             ret = invalid_TYPE;
	          }
        }
    }
    return ret;
  }

  boolean isStatic() {
      return (getModifiers() & Modifier.STATIC) != 0;
  }

  boolean isFinal() {
      return (getModifiers() & Modifier.FINAL) != 0;
  }

    /**
     * Returns the base type of this expression, the 'this' instance in
     * this compilation unit's caller.
     */
    JSClass getBaseType() {
        // It's a simple name, so just return the caller.
        return getCaller();
    }


    public String getText() {
        return name;
    }

   void scopeChanged() {}

    public final void getTextTo(StringBuffer buf) {
        buf.append(text);
    }

    /**
     * Returns the return Type the method.  It should return invalid_TYPE
     * if method doesn't exist or is ambiguous.
     *
     * @param node the parselet holding information about the arguments
     */
    JSClass lookupMethod(ArgumentListNode node) {
        JSClass paramType[] = node.getTypeList();
        // If any argument type is already invalid, the method returns invalid_TYPE without a
        // further error, which avoids a second report for the same mistake.
        for(int i=0; i < paramType.length; i++) {
            if(isInvalidType(paramType[i]))
                return invalid_TYPE;
        }
        JSClass ret = JSClass.invalid_TYPE;

        JSMethod[] mArray = (JSMethod[])
            (getCaller().resolveMethod(name, paramType, getCaller()));
        // Exactly one match in the caller wins. Otherwise, including when the caller has several
        // matches, the enclosing classes are searched outward.
        if (mArray.length == 1) {
            checkStaticAccess(mArray[0]);
            ret = (JSClass) (mArray[0].getReturnType());
            if(ret == null) Error(29);
        } else {
            // Now look through enclosing classes to assess whether one of them
            // has a method that this call may be referring to.
            Parselet enclosingClass = this;
            // Stops when getEnclosingClass returns null. The first enclosing class with exactly
            // one match decides the result, and one with several matches ends the search with an
            // ambiguity error.
            while((enclosingClass = (Parselet)
             enclosingClass.getScope().getEnclosingClass()) != null) {
                mArray = (JSMethod[]) ((ClassDescriptor) (enclosingClass.
                     getDescriptor())).getReflection().resolveMethod(name,
                        paramType, getCaller());
		if (mArray.length == 1) {
                    checkStaticAccess(mArray[0]);
		    ret = (JSClass) mArray[0].getReturnType();
                    if(ret == null) Error(29);
		    return ret;
		} else if (mArray.length > 1) {
		    Error("Method invocation " +sigToString(name, paramType)+" is ambiguous.");
		    return ret;
		}
	    }
            // ret is still invalid_TYPE only when no enclosing class produced any candidate.
            if (ret == JSClass.invalid_TYPE) {
               if (ASTCompilationUnit.mig()) {
                          if (ASTCompilationUnit.migDebug())
                             System.out.println("mig HACK: return invalid_TYPE due to error looking up method: "+sigToString(name, paramType));
                } else Error("Method "+sigToString(name, paramType)+" not found.");
            }
        }

        return ret;
    }
    private void checkStaticAccess(JSMethod m) {
         // An instance method reached from a static scope is reported as error 61 at this name's
         // position, but the method's return type is still used.
         if (!Modifier.isStatic(m.getModifiers()) && isStaticScope()) {
            JSClass paramTypes[] = m.getParameterTypes();
            Error(61,
                                sigToString(this.getSimpleName(), paramTypes),
                                getRow(), getColumn());
        }
    }
    
    private boolean nodeIsBusy = false;

    /**
     * Returns the value that this Node represents.
     */
    public Object getValue() throws IllegalAccessException {
        // Guards against endless recursion when constant values depend on each other, for example
        // a = b with b = a. The finally block clears the flag even when evaluation throws.
        if (nodeIsBusy)
            throw new IllegalAccessException("SimpleNameNode.getValue(): " +
                                             "cyclical dependency");
        nodeIsBusy = true;
        try {
            return getValue2();
        }
        finally {
            nodeIsBusy = false;
        }
    }
    private Object getValue2() throws IllegalAccessException {
        Node scope = getJavaScope();
        if (scope instanceof SimpleNode) {
            SymTabEntry ste = ((SimpleNode)scope).getSymTabEntry(getText(),
                               scope.getBeginLine(), scope.getBeginColumn());
            // A local variable only has a value when its stored value is an ExpressionNode. Any
            // other local, including one with no value, raises IllegalAccessException.
            if (ste != null) {  // Local variable
                Object localValue = ste.getValue();
                if (localValue != null &&
                   localValue instanceof ExpressionNode) {
                    return ((ExpressionNode)localValue).getValue();
                }
                else {
                    throw new IllegalAccessException("SimpleNameNode.getValue():"+
                                                " local scope identifier has no value");
                }
            }
        }
        // else, it must be a field:
        return super.getValue();
    }

    int getErrorMessage() {

	    // Simple identifier which is not a type name.
	    if (isNested()) {                     // Nested non-qualified
	        return 55;
	    } else {
	        return 54;
	    }
    }
}
