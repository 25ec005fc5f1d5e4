package sqlj.javac;

import sqlj.framework.JSClass;
import sqlj.framework.JSConstructor;

/**
 * NameNode is an abstract superclass of name expressions such as
 * SimpleNameNode.
 */
public abstract class NameNode extends ExpressionNode {

    NameNode(JavaParserImpl javaParser) {
        super(javaParser);
    }

    boolean isPrefixTypeName() {
        return false;
    }

    public abstract String getText();

    String getFirstName() {
        return getText();
    }

    public abstract JSClass getType(boolean reportError);

    /**
    * Return this node.
    */
    NameNode getNameNode() {
        return this;
    }

    boolean m_isNested = false;
    
    int row, col;

    /**
     * Return the nested (outer pointing inner) flag.
     * @return true if the SimpleNameNode is nested (that is, outer
     * pointing inner).
     */
    boolean isNested() {
        return m_isNested;
    }

    /**
     * Set the m_isNested member.
     * @param nested If true, this SimpleNameNode needs to be converted to
     * outer.this.
     */
    void setNested(boolean nested) {
        m_isNested = nested;
    }
    
    public int getRow() {
    	return row;
    } 
    
    public int getColumn() {
    	return col;
    }
    
    void setRow(int row) {
    	this.row = row;
    } 
    
    void setColumn(int col) {
    	this.col = col;
    }  

    boolean isLeftHandSide() {
        return true;
    }
    
    /**
     * Only a non-null result is reused. A failed lookup is retried on every call because null
     * cannot be told apart from "not cached".
     */
    JSClass lookupField() { 
    	// cache a non-null lookup result
    	if(lf_res != null) return lf_res; 
    	Node jScope = getJavaScope();
    	// The lookup uses the start position of the enclosing Java scope, not the position of this
    	// name.
    	lf_res = jScope.lookupVarDecl(getText(), jScope.getBeginLine(), 
    			jScope.getBeginColumn(), this);
    	return lf_res;
    }
    
    private JSClass lf_res = null;

    boolean isStaticScope() {
    	return getJavaScope().isStaticScope();
    }
  
    int getModifiers() {
    	Node jScope = getJavaScope();
        return jScope.getModifiers(getText(), jScope.getBeginLine(), 
        		jScope.getBeginColumn());
    }

    /**
     * Returns the named type even when no constructor matches. Error 24 means no match and error
     * 11 means more than one. Any exception raised during the lookup is swallowed, and whatever
     * rType holds at that point is returned.
     */
    JSClass lookupConstructor(ArgumentListNode args) {
        JSClass rType = invalid_TYPE;
        JSClass ty = getNamedType();
        try {
            JSClass paramTypes[] = null;
            if (args != null)
                paramTypes = args.getTypeList();
            if (!isInvalidType(ty)) {
                rType = ty;
                if (args != null) {
                    JSConstructor constr[];
                    constr = ty.resolveConstructor(paramTypes, getCaller());
                    if (constr.length < 1) {
                       if (ASTCompilationUnit.mig())   //mig HACK, continue to compile for erroneous works
                          throw new Exception("ignore constructor error for mig");
                       else  Error(24);
                    } else if (constr.length > 1)  
                        Error(11);
                }
            }
        }
        catch (Exception e) {   //mig HACK: ignore error in lookup constructor
            if (ASTCompilationUnit.migDebug())
               System.out.println("mig HACK: ignore error looking up constructor "+ty);
        }
        return rType;
    }

    private JSClass m_type = null_TYPE;
    
    /**
     * Return the type of this name, reporting errors when it cannot
     * be resolved.
     */
    public JSClass getType() {
    	return getTypeInternal(true); 
    }
   
    /**
     * Return the type of the expression that this name was verified
     * against.  The type is cached in an object instance member.
     * getType will be called more than once during the compilation.
     */
    JSClass getTypeInternal(boolean reportError) {
        // m_type is shared with getNamedType. Whichever of the two runs first fixes the cached
        // value that the other one then returns.
        if (m_type == null_TYPE)
            m_type = getType(reportError);
        return m_type;
    }
    private boolean m_isTypeName = false;
    boolean isTypeName() {
        return m_isTypeName;
    }

    public JSClass getNamedType() {
    	
    	if (m_type == null_TYPE) { 
	        m_type = resolveType();
	        // An unresolved name is reported once and then cached as invalid_TYPE, so later calls
	        // stay quiet.
	        if (m_type == null) {
	        	if (!ASTCompilationUnit.mig()) //mig HACK: don't issue cls_notfound error in mig
	                Error(53, getText());
	            else if (ASTCompilationUnit.migDebug())
	            		System.out.println("mig HACK: getNameType ClassNotFound "+getText());
	            m_type = invalid_TYPE;
	        }
    	}
    	return m_type;
    }
    
    JSClass resolveType() {
        try {
            JSClass ret = getClassResolver().getClass(getText());
            // Set only when the class lookup succeeds, so isTypeName stays false for unresolved
            // names.
            m_isTypeName = true;
            return ret;
        }
        catch (ClassNotFoundException e) {
            return null;
        }
    }
}
