package com.ixrevel.kr.android.codegen;

/**
 * A request for the C code of the workspace; its callback receives the generated text.
 */
public class CodeGenerationRequest {
    /** Receives the code generated for the workspace. */
    public interface CodeGeneratorCallback {
        void onFinishCodeGeneration(String generatedCode);
    }
}
